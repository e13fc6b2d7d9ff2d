/*
 * Hosts a speed converter screen: two dropdowns pick a source and a target unit, and a button
 * turns the typed number into both a two-decimal result and a full-precision result. Dropdown
 * clicks store list positions in fromIndex and toIndex, and the convert click reads them. The
 * conversion multiplies the input by the source unit's m/s factor and divides by the target's.
 * onViewCreated wires every listener and fills both dropdowns, so it relies on onCreateView having
 * set binding first. Instances are built through newInstance so that onAttach can read the section
 * number from the arguments.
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

// Speed
public class SpeedConverterFragment extends Fragment {

    /**
     * Bundle key shared by newInstance, which writes the section number, and onAttach, which reads
     * it.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Set in onCreateView; every listener registered in onViewCreated reaches the views through
     * this field.
     */
    private ConverterBinding binding;
    /**
     * Positions in the getUnitNames array, also used as case keys in getUnitFactor; onViewCreated
     * starts them at 0 and 1, and dropdown clicks overwrite them.
     */
    private int fromIndex, toIndex;

    /**
     * The order here is the index contract with getUnitFactor: position 7 must be km/h, 12 m/s,
     * and so on, so reordering or inserting a name needs the matching switch cases renumbered.
     */
    private String[] getUnitNames() {
        return new String[]{
                getString(R.string.CentiMeters_Minute_string),
                getString(R.string.CentiMeters_Second_string),
                getString(R.string.Feet_Hour_string),
                getString(R.string.Feet_Minute_string),
                getString(R.string.Feet_Second_string),
                getString(R.string.Inches_Minute_string),
                getString(R.string.Inches_Second_string),
                getString(R.string.KiloMeters_Hour_string),
                getString(R.string.KiloMeters_Second_string),
                getString(R.string.Knots_string),
                getString(R.string.Meters_Hour_string),
                getString(R.string.Meters_Minute_string),
                getString(R.string.Meters_Second_m_s_string),
                getString(R.string.Miles_Hour_string),
                getString(R.string.Miles_Minute_string),
                getString(R.string.Miles_Second_string),
                getString(R.string.Light_Speed_string),
                getString(R.string.Yards_Hour_string),
                getString(R.string.Yards_Minute_string),
                getString(R.string.Yards_Second_string)
        };
    }

    // Factor converting the unit at the given index to m/s
    private static double getUnitFactor(int unitIndex) {
        // Each factor is metres per second for one unit of that kind, so dividing by the target
        // factor lands in the target unit; indices 0 through 19 each have a case.
        switch (unitIndex) {
            // Metric
            case 7: return 0.2777777777777778;    // km/h
            case 8: return 1000.0;      // km/s
            case 11: return 0.016666666666666666;   // m/min
            case 12: return 1.0;        // m/s
            case 1: return 0.01;        // cm/s
            case 0: return 0.00016666666666666666;    // cm/min

            // Knots
            case 9: return 0.514444;     // kn (knot)

            // Imperial/US, light speed and m/h
            case 15: return 1609.344;   // mi/s (miles per second)
            // Returned as m/s like every other case, so one light-speed unit equals this many of
            // the m/s unit at index 12.
            case 16: return 2.9979E8;   // light speed (m/s)
            case 19: return 0.9144;     // yd/s (yard per second)
            case 18: return 0.01524;    // yd/min (yard per minute)
            case 17: return 0.000254000508001016;    // yd/h (yard per hour)
            case 14: return 26.8224;     // mi/min (miles per minute)
            case 13: return 0.44704;     // mph (miles per hour)
            case 5: return 0.0004233341800016934;     // in/min (inch per minute)
            case 6: return 0.0254;     // in/s (inch per second)
            case 2: return 8.466683600033866e-05;     // ft/h (feet per hour)
            case 3: return 0.00508;     // ft/min (feet per minute)
            case 4: return 0.3048;     // ft/s (feet per second)
            case 10: return 0.0002777777777777778;     // m/h (meters per hour)

            // Reached only for an index outside 0–19; as the source factor it gives a zero result,
            // and as the target it divides by zero, giving Infinity or NaN.
            default: return 0.0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned root to the
        // container.
        binding = ConverterBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Local aliases for the two dropdowns that the listeners and the adapter setup below
        // share.
        AutoCompleteTextView fromUnit = binding.fromUnit;
        AutoCompleteTextView toUnit = binding.toUnit;
        // A new source unit only updates the index; results already shown stay until the next
        // conversion.
        fromUnit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
                fromIndex = which;
            }
        });
        // A new target unit also resets both result fields to the gray unit name, so a number
        // computed for the old unit does not stay on screen.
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
        // Copies whatever text the exact field holds, which is the unit name while the placeholder
        // is showing.
        binding.copyExact.setOnClickListener(v -> premium.ClipboardHelper.copyToClipboard(requireContext(),
                binding.resultExact.getText().toString()));
        // On the keyboard's Done action the input loses focus.
        binding.input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.input.clearFocus();
            }
            // Returning false leaves the keyboard's own handling of the action in place.
            return false;
        });
        // dropdown adapter initialization
        try {
            // Each dropdown gets its own adapter over a fresh copy of the names.
            ArrayAdapter<String> fromAdapter = new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_item, getUnitNames());
            ArrayAdapter<String> toAdapter = new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_item, getUnitNames());
            fromUnit.setAdapter(fromAdapter);
            // Passing false sets the text without starting the dropdown's filtering, so the full
            // list still appears when opened.
            fromUnit.setText(fromAdapter.getItem(0), false);
            fromIndex = 0;
            toUnit.setAdapter(toAdapter);
            toUnit.setText(toAdapter.getItem(1), false);
            toIndex = 1;
            // Before any conversion, the result fields show the default target unit name in gray.
            setPlaceholderResult(toAdapter.getItem(1));
        } catch (Exception e) {
            // A failure here is only logged, leaving the dropdowns empty while the convert button
            // stays wired.
            e.printStackTrace();
        }
        // All validation and conversion runs on this click, reading whatever fromIndex and toIndex
        // hold at that moment.
        view.<Button>findViewById(R.id.btnConvert).setOnClickListener(v -> {
            TextInputEditText inputEditText = binding.input;
            String value = inputEditText.getText().toString();
            // An empty field skips parsing and shows the empty-field error.
            if (value != null && !value.isEmpty()) {
                try {
                    // Values at or below zero take the else branch; text that is not a number
                    // throws here and reaches the NumberFormatException handler.
                    if (!(Double.parseDouble(value) <= 0.0)) {
                        inputEditText.setError(null);
                        // The keyboard is hidden only once the input has passed both checks.
                        ClipboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
                        inputEditText.clearFocus();
                        double inputValue = Double.parseDouble(value);
                        // Example with the defaults: 60 cm/min is 60 × 0.000166… = 0.01 m/s,
                        // divided by the cm/s factor 0.01 gives 1.0 cm/s.
                        double output = inputValue * getUnitFactor(fromIndex) / getUnitFactor(toIndex);
                        // Round to 2 decimal places
                        double roundedOutput = Math.floor(output * 100.0 + 0.5) / 100.0;
                        // Multiplying by 100 before rounding keeps two decimals: 12.3456 becomes
                        // 1235 / 100 = 12.35. The exact field keeps the unrounded value.
                        binding.resultRounded.setText(String.valueOf(roundedOutput));
                        // The exact field gets Double's default string form, which can be in E
                        // notation for very large or small results.
                        binding.resultExact.setText(String.valueOf(output));
                        // Show output in black
                        binding.resultRounded.setTextColor(getResources().getColor(R.color.black));
                        binding.resultExact.setTextColor(getResources().getColor(R.color.black));
                        // Called after each successful conversion, never on a validation error.
                        premium.PremiumSetup.showRateDialog(getActivity());
                    } else {
                        binding.input.requestFocus();
                        // Zero also lands here, so this message covers both zero and negative
                        // input.
                        inputEditText.setError(getString(R.string.value_less_than_zero_message));
                    }
                } catch (NumberFormatException e) {
                    binding.input.requestFocus();
                    // Text that Double.parseDouble rejects keeps focus on the field and shows the
                    // invalid-number error.
                    inputEditText.setError(getString(R.string.invalid_number_message));
                }
            } else {
                binding.input.requestFocus();
                // Focus goes back to the empty field so the error is visible next to it.
                inputEditText.setError(getString(R.string.empty_field_message));
            }
        });
    }

    /**
     * Used both at setup and on a target-unit change; the gray color marks the fields as not
     * holding a result, and a successful conversion switches them back to black.
     */
    private void setPlaceholderResult(String unitName) {
        binding.resultExact.setText(unitName);
        binding.resultRounded.setText(unitName);
        binding.resultExact.setTextColor(getResources().getColor(R.color.light_gray));
        binding.resultRounded.setTextColor(getResources().getColor(R.color.light_gray));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        // Requires the host to be MainActivity and the arguments set by newInstance; otherwise the
        // cast or getInt call throws.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments()
                .getInt(ARG_SECTION_NUMBER));
    }

    /**
     * Stores the section number in the arguments, which the fragment keeps across recreation, for
     * onAttach to read.
     */
    public static SpeedConverterFragment newInstance(int sectionNumber) {
        SpeedConverterFragment fragment = new SpeedConverterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
}
