/*
 * Converts a positive density value between twenty mass-per-volume units inside a fragment that
 * uses the shared ConverterBinding layout. Source and target dropdown picks are stored as
 * positions, which the convert handler passes to a switch of factors to grams per cubic
 * centimeter. The handler checks the typed value, computes value × source factor / target factor,
 * and fills an exact field and a field rounded to two decimals. Both fields show the target unit's
 * name in gray until a conversion runs, and again after each target change. Creating the fragment
 * through newInstance and hosting it in MainActivity are required by onAttach.
 */
package ui.converter;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.uwemo.scientificconverter.R;
import com.uwemo.scientificconverter.activities.MainActivity;

import databinding.ConverterBinding;
import premium.ClipboardHelper;
import premium.PremiumSetup;

public class DensityConverterFragment extends Fragment {
    /**
     * Source unit position; it matches an index into unitNames and a case in conversionFactor, and
     * it starts at 0.
     */
    private int fromIndex;
    /**
     * Target unit position; it starts at 1 and is updated only by the target dropdown.
     */
    private int toIndex;

    /**
     * Holds the inflated views from onCreateView; all handlers set up in onViewCreated go through
     * it.
     */
    private ConverterBinding binding;

    /**
     * Produces the twenty localized names in the same order as the cases in conversionFactor;
     * reordering one without the other would pair names with the wrong factors. Each call returns
     * a new array, one per adapter.
     */
    private String[] unitNames() {
        return new String[]{
                getString(R.string.Grains_Gallon_UK_string),
                getString(R.string.Grains_Gallon_US_string),
                getString(R.string.Grams_Cubic_Centimeters_string),
                getString(R.string.Grams_Litre_string),
                getString(R.string.Grams_Millilitres_string),
                getString(R.string.Kilograms_Cubic_Meters_string),
                getString(R.string.Kilograms_Litre_string),
                getString(R.string.Megagrams_Cubic_Meter_string),
                getString(R.string.Milligrams_Millilitre_string),
                getString(R.string.Milligrams_Litre_string),
                getString(R.string.Ounces_Cubic_Inch_string),
                getString(R.string.Ounces_Gallon_UK_string),
                getString(R.string.Ounces_Gallon_US_string),
                getString(R.string.Pounds_Cubic_Inch_string),
                getString(R.string.Pounds_Cubic_Foot_string),
                getString(R.string.Pounds_Gallon_UK_string),
                getString(R.string.Pounds_Gallon_US_string),
                getString(R.string.Slugs_Cubic_Foot_string),
                getString(R.string.Tons_UK_Cubic_Yard_string),
                getString(R.string.Tons_US_Cubic_Yard_string)
        };
    }

    /**
     * Stores the section number under "section_number" for onAttach to read; a fragment created
     * without this method has no arguments, and onAttach then throws.
     */
    public static DensityConverterFragment newInstance(int sectionNumber) {
        DensityConverterFragment fragment = new DensityConverterFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns grams per cubic centimeter for one unit at the given position. Several units share a
     * factor: 1.0 for cases 2, 4, 6 and 7, and 0.001 for cases 3, 5 and 8. A pair within the first
     * group converts with a ratio of exactly 1, and a pair within the second gives the input back
     * up to floating-point rounding. Positions outside 0–19 return 0.0.
     */
    private static double conversionFactor(int unitIndex) {
        switch (unitIndex) {
            case 0: return 1.4253948343691203e-05;  // Grains per Gallon (UK) -> g/cm³
            case 1: return 1.7118011571775823e-05;  // Grains per Gallon (US) -> g/cm³
            case 2: return 1.0;                     // Grams per Cubic Centimeter -> g/cm³
            case 3: return (1.0 / 1000);            // Grams per Litre -> g/cm³
            case 4: return 1.0;                     // Grams per Millilitre -> g/cm³
            case 5: return 0.001;                   // Kilograms per Cubic Meter -> g/cm³
            // Example: 2 pounds per cubic foot to kilograms per cubic meter is 2 × 0.016018463 /
            // 0.001 = 32.036926, which rounds to 32.04.
            case 6: return 1.0;                     // Kilograms per Litre -> g/cm³
            case 7: return (1.0);                   // Megagrams per Cubic Meter (tonnes per m³) -> g/cm³
            case 8: return 0.001;                   // Milligrams per Millilitre -> g/cm³
            case 9: return 1e-06;                   // Milligrams per Litre -> g/cm³
            case 10: return 1.729994044;            // Ounces per Cubic Inch -> g/cm³
            case 11: return 0.006236023;            // Ounces per Gallon (UK) -> g/cm³
            case 12: return 0.007489152;            // Ounces per Gallon (US) -> g/cm³
            case 13: return 27.679904;              // Pounds per Cubic Inch -> g/cm³
            case 14: return 0.016018463;            // Pounds per Cubic Foot -> g/cm³
            case 15: return 0.099776373;            // Pounds per Gallon (UK) -> g/cm³
            case 16: return 0.119826427;            // Pounds per Gallon (US) -> g/cm³
            case 17: return 0.51531788206;          // Slugs per Cubic Foot -> g/cm³
            case 18: return 1.328939184;            // Tons per Cubic Yard (UK) -> g/cm³
            case 19: return 1.186552843;            // Tons per Cubic Yard (US) -> g/cm³
            default: return 0.0;
        }
    }

    /**
     * Shows the target unit's name in both result fields, grayed as a placeholder, until the
     * convert handler writes numbers in black.
     */
    private void setUnitLabels(String labelText) {
        binding.resultExact.setText(labelText);
        binding.resultRounded.setText(labelText);

        binding.resultExact.setTextColor(getResources().getColor(R.color.light_gray));
        binding.resultRounded.setTextColor(getResources().getColor(R.color.light_gray));
    }

    /**
     * Throws ClassCastException if the host is not MainActivity; otherwise it reports the section
     * number that newInstance put in the arguments.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt("section_number"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated binding becomes the fragment's view and stays in the field for later use.
        binding = ConverterBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AutoCompleteTextView fromUnitDropdown = binding.fromUnit;
        AutoCompleteTextView toUnitDropdown = binding.toUnit;

        // Records only the position; the result fields keep any earlier output until Convert is
        // pressed again.
        fromUnitDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fromIndex = position;
            }
        });

        // Reads the chosen name from the adapter, stores the position, and resets both result
        // fields to that name.
        toUnitDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toIndex = position;
                String selectedItem = (String) parent.getAdapter().getItem(position);
                setUnitLabels(selectedItem);
            }
        });

        // Copies the rounded field's current text, which is the unit-name placeholder if no
        // conversion has run since the last target change.
        binding.copyRounded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copyToClipboard(requireContext(), binding.resultRounded.getText().toString());
            }
        });

        binding.copyExact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copyToClipboard(requireContext(), binding.resultExact.getText().toString());
            }
        });

        // Clears focus when Done is pressed; returning false leaves the event for the default
        // editor handling.
        binding.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.input.clearFocus();
                }
                return false;
            }
        });

        // Failures while building the adapters are only logged; the indices then keep their
        // values, which are both 0 on first creation.
        try {
            ArrayAdapter<String> fromAdapter = new ArrayAdapter<>(
                    view.getContext(),
                    R.layout.dropdown_menu_item,
                    unitNames()
            );

            ArrayAdapter<String> toAdapter = new ArrayAdapter<>(
                    view.getContext(),
                    R.layout.dropdown_menu_item,
                    unitNames()
            );

            fromUnitDropdown.setAdapter(fromAdapter);
            // The false argument stops the preset text from filtering the list, so all twenty
            // units stay selectable.
            fromUnitDropdown.setText(fromAdapter.getItem(0), false);
            // Set by hand because setText does not run the item-click listener that normally
            // updates the index.
            fromIndex = 0;

            toUnitDropdown.setAdapter(toAdapter);
            toUnitDropdown.setText(toAdapter.getItem(1), false);
            toIndex = 1;

            setUnitLabels(toAdapter.getItem(1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button convertButton = view.findViewById(R.id.btnConvert);
        // Three checks come before any arithmetic: the text is not empty, it parses as a double,
        // and it is above zero. The first failure focuses the input with a matching error.
        convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextInputEditText inputEditText = binding.input;
                String txtValue = inputEditText.getText().toString();

                if (txtValue == null || txtValue.isEmpty()) {
                    binding.input.requestFocus();
                    inputEditText.setError(getString(R.string.empty_field_message));
                } else {
                    double inputValue;
                    try {
                        inputValue = Double.parseDouble(txtValue);
                    } catch (NumberFormatException e) {
                        binding.input.requestFocus();
                        inputEditText.setError(getString(R.string.invalid_number_message));
                        // Leaves the handler without touching the result fields.
                        return;
                    }
                    // The test is <= 0, so zero is rejected as well as negative values.
                    if (inputValue <= 0) {
                        binding.input.requestFocus();
                        inputEditText.setError(getString(R.string.value_less_than_zero_message));
                    } else {
                        inputEditText.setError(null);
                        // The currently focused view is passed to the keyboard helper before
                        // clearFocus moves focus away.
                        ClipboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
                        inputEditText.clearFocus();

                        double fromUnit = conversionFactor(fromIndex);
                        double toUnit = conversionFactor(toIndex);
                        double roundedResult;

                        // Example with the default units, grains per UK gallon to grains per US
                        // gallon: 1 × 1.4253948343691203e-05 / 1.7118011571775823e-05 ≈ 0.8327.
                        double convertedValue = inputValue * fromUnit / toUnit;
                        // Rounds to two decimals, with halves going up: about 83.27 + 0.5 = 83.77,
                        // which floors to 83, giving 0.83.
                        roundedResult = Math.floor(convertedValue * 100.0 + 0.5) / 100.0;

                        binding.resultRounded.setText(String.valueOf(roundedResult)); // secondary field
                        // Double.toString uses E notation for magnitudes below 10^-3 or at 10^7
                        // and above, so small ratios such as milligrams per litre to pounds per
                        // cubic inch show in that form here.
                        binding.resultExact.setText(String.valueOf(convertedValue)); // main result

                        binding.resultRounded.setTextColor(getResources().getColor(R.color.black));
                        // Switches both fields from the gray placeholder color to black to mark a
                        // computed result.
                        binding.resultExact.setTextColor(getResources().getColor(R.color.black));

                        // Called after each successful conversion, once the results are displayed.
                        PremiumSetup.showRateDialog(getActivity());
                    }
                }
            }
        });
    }
}
