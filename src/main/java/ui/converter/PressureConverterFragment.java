/*
 * Converts a positive pressure between thirty-one units, reporting both the raw double result and
 * a half-up rounding to two decimals. Every unit maps through getUnitFactor to pascals per unit. A
 * conversion is therefore input × source factor / target factor, with the factors chosen by the
 * dropdown positions held in fromIndex and toIndex. Changing the target unit resets the results to
 * a gray label, while changing the source unit leaves them in place. The binding inflated in
 * onCreateView is shared state for onViewCreated and all the handlers it installs, so view
 * creation must come first.
 */
package ui.converter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.uwemo.scientificconverter.R;
import com.uwemo.scientificconverter.activities.MainActivity;

import databinding.ConverterBinding;
import premium.ClipboardHelper;
import premium.PremiumSetup;

public class PressureConverterFragment extends Fragment {

    /**
     * Shared by every listener and valid from onCreateView onward.
     */
    private ConverterBinding binding;
    /**
     * Positions in the label list. onViewCreated sets them to 0 and 1; otherwise they hold the
     * field default of 0.
     */
    private int fromIndex;
    private int toIndex;

    /**
     * Order matters more than text. getUnitFactor is keyed by position, so each label's index must
     * equal its factor's case number.
     */
    private String[] getUnitLabels() {

        return new String[]{
                getString(R.string.Atmospheres_string),
                getString(R.string.Bars_string),
                getString(R.string.CentiMeters_Mercury_string),
                getString(R.string.CentiMeters_Water_string),
                getString(R.string.Feet_of_Water_string),
                getString(R.string.HectoPascals_hPa_string),
                getString(R.string.Inches_of_Water_string),
                getString(R.string.Inches_of_Mercury_string),
                getString(R.string.KiloGram_Forces_Square_CentiMeter_string),
                getString(R.string.KiloGram_Forces_Square_Meter_string),
                getString(R.string.KiloPascals_kPa_string),
                getString(R.string.Kips_Square_Inch_string),
                getString(R.string.MegaNewtons_Square_Meter_string),
                getString(R.string.Meters_of_Water_string),
                getString(R.string.MilliBars_string),
                getString(R.string.MilliMeters_of_Mercury_string),
                getString(R.string.MilliMeters_of_Water_string),
                getString(R.string.Newtons_Square_CentiMeter_string),
                getString(R.string.Newtons_Square_Meter_string),
                getString(R.string.Newtons_Square_MilliMeter_string),
                getString(R.string.Pascals_Pa_string),
                getString(R.string.Pounds_Force_Square_Foot_string),
                getString(R.string.Pounds_Force_Square_Inch_string),
                getString(R.string.Poundals_Square_Foot_string),
                getString(R.string.Tons_UK_Force_Square_Foot_string),
                getString(R.string.Tons_UK_Force_Square_Inch_string),
                getString(R.string.Tons_US_Force_Square_Foot_string),
                getString(R.string.Tons_US_Force_Square_Inch_string),
                getString(R.string.Tonnes_Force_Square_CentiMeters_string),
                getString(R.string.Tonnes_Force_Square_Meter_string),
                getString(R.string.Torr_string)
        };

    }

    /**
     * Puts the section number in the arguments that onAttach later reads.
     */
    public static PressureConverterFragment newInstance(int sectionNumber) {
        PressureConverterFragment fragment = new PressureConverterFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    // Factor converting one unit of the given index into pascals
    private static double getUnitFactor(int index) {
        // Several units share a factor, such as cases 5 and 14 (100), 9 and 16 (9.80665), 12 and
        // 19 (1e6), 13 and 29 (9806.65), 18 and 20 (1.0), and 15 and 30 (133.322). Converting
        // between such a pair returns the input unchanged, and an out-of-range index returns 0.0.
        switch (index) {
            case 0: return 101325.0;
            case 1: return 100000.0;
            case 2: return 1333.22;
            case 3: return 98.0665;
            case 4: return 2989.06692;
            case 5: return 100.0;
            case 6: return 249.08891;
            case 7: return 3386.388;
            case 8: return 98066.5;
            case 9: return 9.80665;
            case 10: return 1000.0;
            // Literals in E notation are plain doubles; 6.89476e6 is 6,894,760.
            case 11: return 6.89476e6;
            case 12: return 1e6;
            case 13: return 9806.65;
            case 14: return 100.0;
            case 15: return 133.322;
            case 16: return 9.80665;
            case 17: return 10000.0;
            case 18: return 1.0;
            case 19: return 1e6;
            case 20: return 1.0;
            case 21: return 47.88;
            case 22: return 6894.757;
            case 23: return 1.488164;
            case 24: return 1.07251e5;
            case 25: return 1.54443e7;
            case 26: return 9.5760e4;
            case 27: return 1.37895e7;
            case 28: return 9.80665e7;
            case 29: return 9806.65;
            case 30: return 133.322;
            default: return 0.0;
        }
    }


    /**
     * Shows the selected target label in light gray in both result views as a hint until a
     * conversion replaces it.
     */
    private void showPlaceholder(String selectedUnit) {
        binding.resultExact.setText(selectedUnit);
        binding.resultRounded.setText(selectedUnit);
        binding.resultExact.setTextColor(getResources().getColor(R.color.light_gray));
        binding.resultRounded.setTextColor(getResources().getColor(R.color.light_gray));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AutoCompleteTextView fromDropdown = binding.fromUnit;
        AutoCompleteTextView toDropdown = binding.toUnit;

        // Source changes update only the index, so results computed from the previous source unit
        // remain visible.
        fromDropdown.setOnItemClickListener((parent, v, position, id) -> {
            fromIndex = position;
        });

        toDropdown.setOnItemClickListener((parent, v, position, id) -> {
            toIndex = position;
            // Looks up the label at the tapped position.
            String selectedUnit = (String) parent.getAdapter().getItem(position);
            showPlaceholder(selectedUnit);
        });

        // Copies the view text as displayed, including the gray label if no result has been
        // computed since the last target change.
        binding.copyRounded.setOnClickListener(v -> {
            ClipboardHelper.copyToClipboard(requireContext(), binding.resultRounded.getText().toString());
        });

        binding.copyExact.setOnClickListener(v -> {
            ClipboardHelper.copyToClipboard(requireContext(), binding.resultExact.getText().toString());
        });

        binding.input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.input.clearFocus();
            }
            // Returning false keeps the editor action unconsumed, so the default Done behaviour
            // follows.
            return false;
        });

        try {
            // The two dropdowns get separate adapters and separate label arrays.
            ArrayAdapter<String> fromAdapter = new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_item, getUnitLabels());
            ArrayAdapter<String> toAdapter = new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_item, getUnitLabels());
            fromDropdown.setAdapter(fromAdapter);
            // With filter set to false, the default text does not narrow the suggestion list. The
            // defaults are index 0 to index 1.
            fromDropdown.setText(fromAdapter.getItem(0), false);
            fromIndex = 0;
            toDropdown.setAdapter(toAdapter);
            toDropdown.setText(toAdapter.getItem(1), false);
            toIndex = 1;
            showPlaceholder(toAdapter.getItem(1));
        } catch (Exception e) {
            // The exception is logged only; setup stops at the failing step and the fragment keeps
            // running.
            e.printStackTrace();
        }

        //Handle conversion
        Button convertButton = view.findViewById(R.id.btnConvert);
        convertButton.setOnClickListener(v -> {
            TextInputEditText inputField = binding.input;
            String inputValue = inputField.getText().toString();


            // Validation runs in order: empty text first, then parse failure, then values of zero
            // or below. Each sets its error on the field, focuses it and returns before the
            // results change.
            if (inputValue != null && !inputValue.isEmpty()) {
                try {
                    // A NumberFormatException here is caught below, so non-numeric text never
                    // reaches the conversion.
                    if(Double.parseDouble(inputValue) <= 0) {
                        binding.input.requestFocus();
                        inputField.setError(getString(R.string.value_less_than_zero_message));
                        return;
                    }
                } catch (NumberFormatException e) {
                    binding.input.requestFocus();
                    inputField.setError(getString(R.string.invalid_number_message));
                    return;
                }
            } else {
                binding.input.requestFocus();
                inputField.setError(getString(R.string.empty_field_message));
                return;
            }

            inputField.setError(null);
            // Reads the focused view before clearFocus, so the keyboard is hidden for the input
            // that still has focus.
            ClipboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
            inputField.clearFocus();

            // This parse repeats the one done in validation, so it succeeds.
            double inputNumber = Double.parseDouble(inputValue);

            // Example: index 1 to index 22 is 1 × 100000 / 6894.757, about 14.5038.
            double result = (inputNumber * getUnitFactor(fromIndex)) / getUnitFactor(toIndex);
            // 1450.38 + 0.5 floors to 1450, giving 14.5; String.valueOf then shows 14.5 rather
            // than 14.50.
            double roundedResult = Math.floor(result * 100.0 + 0.5) / 100.0;
            String roundedResultString = String.valueOf(roundedResult);
            // The raw text may use E notation, for instance when small values of index 20 are
            // expressed in index 28.
            String resultString = String.valueOf(result);

            binding.resultRounded.setText(roundedResultString);
            binding.resultExact.setText(resultString);
            binding.resultRounded.setTextColor(getResources().getColor(R.color.black));
            binding.resultExact.setTextColor(getResources().getColor(R.color.black));

            // Runs only when a conversion has completed.
            PremiumSetup.showRateDialog(getActivity());
        });
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        // Casts the host to MainActivity and reads "section_number"; a different host or missing
        // arguments makes this throw.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt("section_number"));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflates without attaching to the container; the returned root is the fragment's view.
        binding = ConverterBinding.inflate(inflater);
        return binding.getRoot();
    }
}
