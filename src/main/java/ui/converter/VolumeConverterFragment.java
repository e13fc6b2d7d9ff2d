/*
 * Hosts a volume converter screen: the user picks a source and a target unit from two dropdowns
 * and converts a positive number between them. Dropdown clicks record list positions in fromIndex
 * and toIndex, and the convert click multiplies the input by the source unit's factor in litres
 * and divides by the target's. Both a two-decimal and a full-precision result are shown, with copy
 * buttons for each. onViewCreated depends on binding from onCreateView, and onAttach depends on
 * the arguments that newInstance stores.
 */
package ui.converter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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

// Volume
public class VolumeConverterFragment extends Fragment {

    /**
     * Bundle key for the section number, written in newInstance and read in onAttach.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Set in onCreateView; all listeners registered in onViewCreated use it to reach the views.
     */
    private ConverterBinding binding;

    /**
     * Positions in getUnitNames and keys into getUnitFactor's switch; set to 0 and 1 during
     * onViewCreated, then changed by dropdown clicks.
     */
    private int fromIndex, toIndex;

    /**
     * Position in this array is the case number in getUnitFactor, so inserting or reordering names
     * requires the switch to follow: litres must stay at 18, millilitres at 19, and so on.
     */
    private String[] getUnitNames() {
        return new String[]{getString(R.string.Barrels_Oil_string),
                getString(R.string.Bushels_UK_string),
                getString(R.string.Bushels_US_string),
                getString(R.string.CentiLitres_string),
                getString(R.string.Cubic_CentiMeters_string),
                getString(R.string.Cubic_DeciMeters_string),
                getString(R.string.Cubic_DecaMeters_string),
                getString(R.string.Cubic_Feet_string),
                getString(R.string.Cubic_Inches_string),
                getString(R.string.Cubic_Meters_string),
                getString(R.string.Cubic_MilliMeters_string),
                getString(R.string.Cubic_Yards_string),
                getString(R.string.Cups_string),
                getString(R.string.DeciLitres_string),
                getString(R.string.Fluid_Ounces_UK_string),
                getString(R.string.Fluid_Ounces_US_string),
                getString(R.string.Gallons_UK_string),
                getString(R.string.Gallons_US_string),
                getString(R.string.Litres_l_string),
                getString(R.string.MilliLitres_string),
                getString(R.string.Pints_UK_string),
                getString(R.string.Pints_US_string),
                getString(R.string.Quarts_UK_string),
                getString(R.string.Quarts_US_string),
                getString(R.string.Table_Spoons_string),
                getString(R.string.Tea_Spoons_string)
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the root is handed back for the fragment manager to attach.
        binding = ConverterBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Aliases for the dropdowns used by the listeners and the adapter setup below.
        AutoCompleteTextView fromUnit = binding.fromUnit;
        AutoCompleteTextView toUnit = binding.toUnit;
        // The source dropdown only stores the new index; shown results are not cleared.
        fromUnit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
                fromIndex = which;
            }
        });
        // The target dropdown stores the index and also resets both result fields to the chosen
        // unit's name in gray.
        toUnit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
                toIndex = which;
                String selectedUnit = (String) adapterView.getAdapter().getItem(which);
                setPlaceholderResult(selectedUnit);
            }
        });
        // binding for copying the output
        binding.copyRounded.setOnClickListener(v -> premium.ClipboardHelper.copyToClipboard(requireContext(),
                binding.resultRounded.getText().toString()));
        // Copies the exact field's text as shown, which is the placeholder unit name before any
        // conversion.
        binding.copyExact.setOnClickListener(v -> premium.ClipboardHelper.copyToClipboard(requireContext(),
                binding.resultExact.getText().toString()));
        // The keyboard's Done action drops focus from the input.
        binding.input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.input.clearFocus();
            }
            // Returning false keeps the keyboard's own handling of the action.
            return false;
        });
        // dropdown adapter initialization
        try {
            // Two separate adapters, each built from its own array of names.
            ArrayAdapter<String> fromAdapter = new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_item, getUnitNames());
            ArrayAdapter<String> toAdapter = new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_item, getUnitNames());
            fromUnit.setAdapter(fromAdapter);
            // With false, no filtering runs, so opening the dropdown still shows all 26 units.
            fromUnit.setText(fromAdapter.getItem(0), false);
            fromIndex = 0;
            toUnit.setAdapter(toAdapter);
            toUnit.setText(toAdapter.getItem(1), false);
            toIndex = 1;
            // Initial placeholder: the default target unit's name in gray in both result fields.
            setPlaceholderResult(toAdapter.getItem(1));
        } catch (Exception e) {
            // Any setup failure is only logged; the convert button below is wired regardless.
            e.printStackTrace();
        }
        // Reads fromIndex and toIndex when clicked, so the latest dropdown choices always apply.
        view.<Button>findViewById(R.id.btnConvert).setOnClickListener(v -> {
            TextInputEditText inputEditText = binding.input;
            String value = inputEditText.getText().toString();
            // An empty field goes straight to the empty-field error without parsing.
            if (value != null && !value.isEmpty()) {
                try {
                    // Zero and negative volumes take the else branch; unparseable text throws and
                    // is handled by the NumberFormatException catch.
                    if (!(Double.parseDouble(value) <= 0.0)) {
                        inputEditText.setError(null);
                        // The keyboard is hidden only after the input passes both checks.
                        ClipboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
                        inputEditText.clearFocus();
                        double inputValue = Double.parseDouble(value);
                        // Example: 1 Gallons (UK) to Litres is 1 × 4.54609 / 1.0 = 4.54609; with
                        // the defaults, 1 Barrels (Oil) to Bushels (UK) is 158.987294928 /
                        // 36.36872, about 4.37.
                        double output = inputValue * getUnitFactor(fromIndex) / getUnitFactor(toIndex);
                        // Round to 2 decimal places
                        double roundedOutput = Math.floor(output * 100.0 + 0.5) / 100.0;
                        // Two-decimal rounding: 12.3456 becomes floor(1234.56 + 0.5) / 100 = 12.35. The
                        // exact field keeps the unrounded value.
                        binding.resultRounded.setText(String.valueOf(roundedOutput));
                        // The full double goes in as Double's default string, which may use E
                        // notation for tiny or huge values.
                        binding.resultExact.setText(String.valueOf(output));
                        // Show output in black
                        binding.resultRounded.setTextColor(getResources().getColor(R.color.black));
                        binding.resultExact.setTextColor(getResources().getColor(R.color.black));
                        // Shown only after a conversion succeeds.
                        premium.PremiumSetup.showRateDialog(getActivity());
                    } else {
                        binding.input.requestFocus();
                        // Zero also gets this message, since the check rejects anything at or
                        // below zero.
                        inputEditText.setError(getString(R.string.value_less_than_zero_message));
                    }
                } catch (NumberFormatException e) {
                    binding.input.requestFocus();
                    // Unparseable text returns focus to the field with the invalid-number error.
                    inputEditText.setError(getString(R.string.invalid_number_message));
                }
            } else {
                binding.input.requestFocus();
                // Focus returns to the empty field so its error is visible.
                inputEditText.setError(getString(R.string.empty_field_message));
            }
        });
    }

    private static double getUnitFactor(int unitIndex) {
        // Each factor is litres per one unit, so source factor over target factor is the ratio
        // between the two units; cases cover indices 0 through 25.
        switch (unitIndex) {
            // Litres per unit
            case 23: return 1.101220942715;    // Quarts (US)
            case 15: return 0.0295735295625;    // Fluid Ounces (US)
            case 21: return 0.5506104713575;    // Pints (US)
            case 17: return 4.40488377086;    // Gallons (US)
            case 13: return 0.1;        // DeciLitres (dL)
            // One cubic decametre is 1000 m³, each 1000 litres, hence one million litres.
            case 6: return 1000000.0;     // Cubic DecaMeters
            case 24: return 0.01478676478125;    // Table Spoons
            case 22: return 1.1365225;    // Quarts (UK)
            case 16: return 4.54609;    // Gallons (UK)
            case 8: return 0.016387064;     // Cubic Inches
            case 25: return 0.00492892159375;    // Tea Spoons
            case 12: return 0.2365882365;    // Cups
            case 14: return 0.0284130625;    // Fluid Ounces (UK)
            case 7: return 28.316846592;     // Cubic Feet
            case 3: return 0.01;     // CentiLitres (cL)
            // A cubic millimetre is a millionth of a litre, the smallest factor here.
            case 10: return 1.0E-6;     // Cubic MilliMeters
            case 1: return 36.36872;    // Bushels (UK)
            case 2: return 35.23907016688;    // Bushels (US)
            case 4: return 0.001;     // Cubic CentiMeters
            // The cubic decimetre and the litre share factor 1.0, so converting between them
            // returns the input unchanged.
            case 5: return 1.0;     // Cubic DeciMeters
            case 11: return 764.554857984;    // Cubic Yards
            case 0: return 158.987294928;    // Barrels (Oil)
            case 18: return 1.0;     // Litres (l)
            case 20: return 0.56826125;     // Pints (UK)
            case 19: return 0.001;     // MilliLitres (ml)
            case 9: return 1000.0;     // Cubic Meters

            // Only an index outside 0–25 reaches this; as the target factor it divides by zero,
            // giving Infinity or NaN.
            default: return 0.0;
        }
    }

    /**
     * Gray marks the fields as showing a unit name instead of a result; the convert handler
     * restores black.
     */
    private void setPlaceholderResult(String unitName) {
        binding.resultExact.setText(unitName);
        binding.resultRounded.setText(unitName);
        binding.resultExact.setTextColor(getResources().getColor(R.color.light_gray));
        binding.resultRounded.setTextColor(getResources().getColor(R.color.light_gray));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        // Needs a MainActivity host and arguments from newInstance; either missing makes the cast
        // or getInt call throw.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments()
                .getInt(ARG_SECTION_NUMBER));
    }

    /**
     * Saves the section number in the arguments, which survive recreation, for onAttach to forward
     * to the host.
     */
    public static VolumeConverterFragment newInstance(int sectionNumber) {
        VolumeConverterFragment fragment = new VolumeConverterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
}
