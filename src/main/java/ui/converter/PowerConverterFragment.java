/*
 * Turns a positive power value entered in one of twenty-one units into another unit. It displays
 * the full double result and a copy rounded to two decimals. Selections in the two
 * AutoCompleteTextView dropdowns are kept as positions in fromIndex and toIndex, which
 * getUnitFactor maps to watts per unit. The convert handler multiplies the input by the source
 * factor and divides by the target factor. The binding made in onCreateView is shared by every
 * handler, so onViewCreated depends on it existing. Separate copy buttons put either result text
 * on the clipboard.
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

public class PowerConverterFragment extends Fragment {

    /**
     * Set in onCreateView and read by onViewCreated and each listener it registers.
     */
    private ConverterBinding binding;
    /**
     * Dropdown positions used as getUnitFactor indices. onViewCreated starts them at 0 and 1, the
     * first and second labels.
     */
    private int fromIndex;
    private int toIndex;

    /**
     * Position in this array is the only link to getUnitFactor. Inserting or reordering a label
     * shifts every conversion after it unless the switch cases move too.
     */
    private String[] getUnitLabels() {
        return new String[]{
                getString(R.string.Btu_Hour_string),
                getString(R.string.Btu_Minute_string),
                getString(R.string.Btu_Second_string),
                getString(R.string.Calories_Hour_string),
                getString(R.string.Calories_Minute_string),
                getString(R.string.Calories_Second_string),
                getString(R.string.Foot_Pounds_Force_Minute_string),
                getString(R.string.Foot_Pounds_Force_Second_string),
                getString(R.string.GigaWatts_GW_string),
                getString(R.string.HorsePowers_electric_string),
                getString(R.string.HorsePowers_metric_string),
                getString(R.string.Watts_W_string),
                getString(R.string.Joules_Hour_string),
                getString(R.string.Joules_Minute_string),
                getString(R.string.Joules_Second_string),
                getString(R.string.KiloCalories_Hour_string),
                getString(R.string.KiloCalories_Minute_string),
                getString(R.string.KiloGram_Force_Meters_Hour_string),
                getString(R.string.KiloGram_Force_Meters_Minute_string),
                getString(R.string.KiloWatts_kW_string),
                getString(R.string.MegaWatts_MW_string)
        };
    }

    /**
     * The section number travels in the fragment arguments under "section_number", so onAttach can
     * report it to the host.
     */
    public static PowerConverterFragment newInstance(int sectionNumber) {
        PowerConverterFragment fragment = new PowerConverterFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    // Factor converting one unit of the given index into watts
    private static double getUnitFactor(int index) {
        // Indices follow label order, and an out-of-range index gives 0.0. Indices 11 and 14 share
        // factor 1, so converting between them returns the input unchanged.
        switch (index) {
            case 0: return 0.293071;
            case 1: return 17.584267;
            case 2: return 1055.056;
            case 3: return 0.001162222222222222;
            case 4: return 0.06973333333333333;
            case 5: return 4.184;
            case 6: return 0.022597;
            case 7: return 1.35582;
            case 8: return 1000000000;
            case 9: return 746;
            case 10: return 735.499;
            case 11: return 1;
            // Per-hour and per-minute rates are built by division, so 3600 of index 12 gives 3600
            // × (1 / 3600.0), about 1 watt.
            case 12: return 1 / 3600.0;
            case 13: return 1 / 60.0;
            case 14: return 1;
            // This is 1000 times case 3, so 1 of index 15 converts to about 1000 of index 3.
            case 15: return 1.1622222222222223;
            // 4184 / 60.0 is about 69.733 watts per unit.
            case 16: return 4184 / 60.0;
            case 17: return 0.002724;
            case 18: return 0.163444;
            case 19: return 1000;
            case 20: return 1000000;
            default: return 0.0;
        }
    }


    /**
     * Fills both result views with the target label in light gray; a conversion later overwrites
     * the text and switches the color to black.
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

        // Only the source position is stored; unlike a target change, the displayed result is not
        // reset.
        fromDropdown.setOnItemClickListener((parent, v, position, id) -> {
            fromIndex = position;
        });

        toDropdown.setOnItemClickListener((parent, v, position, id) -> {
            toIndex = position;
            // Adapter items are the label strings, so the cast yields the chosen unit's text.
            String selectedUnit = (String) parent.getAdapter().getItem(position);
            showPlaceholder(selectedUnit);
        });

        // Copies the rounded view's current text, which may be the placeholder label when no
        // conversion has run since the target was last changed.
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
            // Returning false lets the default Done handling proceed as well.
            return false;
        });

        try {
            // Two adapters are created, one per dropdown, each over a newly built label array.
            ArrayAdapter<String> fromAdapter = new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_item, getUnitLabels());
            ArrayAdapter<String> toAdapter = new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_item, getUnitLabels());
            fromDropdown.setAdapter(fromAdapter);
            // The false flag skips filtering, so the list still offers every unit after the
            // default text is set.
            fromDropdown.setText(fromAdapter.getItem(0), false);
            fromIndex = 0;
            toDropdown.setAdapter(toAdapter);
            toDropdown.setText(toAdapter.getItem(1), false);
            toIndex = 1;
            showPlaceholder(toAdapter.getItem(1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Handle conversion
        Button convertButton = view.findViewById(R.id.btnConvert);
        convertButton.setOnClickListener(v -> {
            TextInputEditText inputField = binding.input;
            String inputValue = inputField.getText().toString();


            // Empty input, text that Double.parseDouble rejects, and values at or below zero each
            // show a distinct error on the field and return without touching the results.
            if (inputValue != null && !inputValue.isEmpty()) {
                try {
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
            // getCurrentFocus is taken while the input still has focus, which is why clearFocus
            // comes after it.
            ClipboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
            inputField.clearFocus();

            // The same string already parsed during validation, so this cannot throw.
            double inputNumber = Double.parseDouble(inputValue);

            // Example: index 9 to index 19 gives 1 × 746 / 1000 = 0.746.
            double result = (inputNumber * getUnitFactor(fromIndex)) / getUnitFactor(toIndex);
            // 0.746 × 100 + 0.5 = 75.1, floored to 75, so the rounded view shows 0.75; exact
            // halves round up.
            double roundedResult = Math.floor(result * 100.0 + 0.5) / 100.0;
            String roundedResultString = String.valueOf(roundedResult);
            // Full double text, which String.valueOf writes in E notation for very large or very
            // small results, such as small index 0 values expressed in index 8.
            String resultString = String.valueOf(result);

            binding.resultRounded.setText(roundedResultString);
            binding.resultExact.setText(resultString);
            binding.resultRounded.setTextColor(getResources().getColor(R.color.black));
            binding.resultExact.setTextColor(getResources().getColor(R.color.black));

            // Called once per successful conversion with the host activity.
            PremiumSetup.showRateDialog(getActivity());
        });
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        // The host must be MainActivity and the arguments must come from newInstance, or the cast
        // or the lookup throws.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt("section_number"));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The binding root becomes the fragment's view.
        binding = ConverterBinding.inflate(inflater);
        return binding.getRoot();
    }
}
