/*
 * Converts a positive mass typed by the user from one of twelve units to another. It shows the
 * result both unrounded and rounded to two decimals. The two unit dropdowns store their chosen
 * positions in fromIndex and toIndex. The convert button uses those positions to look up kilogram
 * factors, multiplying by the source factor and dividing by the target factor. onCreateView must
 * run first because it creates the binding that onViewCreated and every listener read. Picking a
 * target unit resets both result views to a gray placeholder until the next successful conversion
 * turns them black.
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

public class MassConverterFragment extends Fragment {

    /**
     * Created in onCreateView; onViewCreated and all the listeners it registers dereference it, so
     * it must be set before the view is wired.
     */
    private ConverterBinding binding;
    /**
     * Positions selected in the source and target dropdowns, started at 0 and 1 in onViewCreated;
     * they index getUnitFactor, so they only mean the right unit while label order and factor
     * cases agree.
     */
    private int fromIndex;
    private int toIndex;

    /**
     * Labels are built fresh on each call from string resources; the array position of each unit,
     * not its text, is what links it to getUnitFactor.
     */
    private String[] getUnitLabels() {
        return new String[]{
                getString(R.string.Carats_metric_string),
                getString(R.string.Grains_string),
                getString(R.string.Grams_string),
                getString(R.string.hundredweights_string),
                getString(R.string.KiloGrams_kg_string),
                getString(R.string.Ounces_string),
                getString(R.string.Pounds_string),
                getString(R.string.Slugs_g_pounds_string),
                getString(R.string.Stones_string),
                getString(R.string.Tons_UK_string),
                getString(R.string.Tons_US_string),
                getString(R.string.Tonnes_string)
        };
    }

    /**
     * Stores the section number under "section_number" in the arguments; onAttach reads it back,
     * so instances must be created here rather than with the bare constructor.
     */
    public static MassConverterFragment newInstance(int sectionNumber) {
        MassConverterFragment fragment = new MassConverterFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    // Factor converting one unit of the given index into kilograms
    private static double getUnitFactor(int index) {
        // Case numbers match label positions in getUnitLabels, and any index outside 0 to 11
        // yields 0.0. Example: 1 pound to kilograms is 1 × 0.45359237 / 1.0.
        switch (index) {
            case 0: return 0.0002;
            case 1: return 0.00006479891;
            case 2: return 0.001;
            case 3: return 50.80234544;
            case 4: return 1.0;
            case 5: return 0.028349523125;
            case 6: return 0.45359237;
            case 7: return 14.593903;
            case 8: return 6.35029318;
            case 9: return 1016.0469088;
            case 10: return 907.18474;
            case 11: return 1000.0;
            default: return 0.0;
        }
    }


    /**
     * Writes the chosen target unit's label into both result views in light gray, so they read as
     * a hint rather than a value.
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

        // Choosing a source unit only records its position; results already shown stay unchanged
        // until the next conversion.
        fromDropdown.setOnItemClickListener((parent, v, position, id) -> {
            fromIndex = position;
        });

        toDropdown.setOnItemClickListener((parent, v, position, id) -> {
            toIndex = position;
            // The adapter holds the label strings, so the item at this position is the selected
            // unit's display text.
            String selectedUnit = (String) parent.getAdapter().getItem(position);
            showPlaceholder(selectedUnit);
        });

        // Copies whatever the view currently shows, which is the gray unit label if no conversion
        // has run since the last target selection.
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
            // Returning false leaves the event unconsumed, so the default Done handling still runs
            // after focus is cleared.
            return false;
        });

        try {
            // Each dropdown gets its own adapter over its own label array.
            ArrayAdapter<String> fromAdapter = new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_item, getUnitLabels());
            ArrayAdapter<String> toAdapter = new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_item, getUnitLabels());
            fromDropdown.setAdapter(fromAdapter);
            // Passing false as the filter flag sets the text without narrowing the dropdown list
            // to matching entries. The default pair is index 0 to index 1.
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


            // Three checks run in order: empty text, unparseable text, then a value of zero or
            // below. Each sets its own error on the field and stops before any output changes.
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
            // The current focus is read before clearFocus, so the keyboard is hidden for the field
            // that still holds it.
            ClipboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
            inputField.clearFocus();

            // This parse repeats the one done during validation on the same text, so it succeeds.
            double inputNumber = Double.parseDouble(inputValue);

            // Example with the default pair: 1 unit gives 1 × 0.0002 / 0.00006479891, about
            // 3.0865.
            double result = (inputNumber * getUnitFactor(fromIndex)) / getUnitFactor(toIndex);
            // Rounds half up to two decimals: 3.0865 × 100 + 0.5 is about 309.15, floored to 309,
            // giving 3.09.
            double roundedResult = Math.floor(result * 100.0 + 0.5) / 100.0;
            String roundedResultString = String.valueOf(roundedResult);
            // String.valueOf uses E notation for very small or large values, so 1 of index 0 in
            // index 11 (about 2E-7) appears that way while the rounded view shows 0.0.
            String resultString = String.valueOf(result);

            binding.resultRounded.setText(roundedResultString);
            binding.resultExact.setText(resultString);
            binding.resultRounded.setTextColor(getResources().getColor(R.color.black));
            binding.resultExact.setTextColor(getResources().getColor(R.color.black));

            // Reached only after a successful conversion, never on a validation error.
            PremiumSetup.showRateDialog(getActivity());
        });
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        // Requires a MainActivity host and arguments from newInstance; otherwise the cast or the
        // getInt lookup fails.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt("section_number"));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated without the container; the root becomes the fragment's view.
        binding = ConverterBinding.inflate(inflater);
        return binding.getRoot();
    }
}
