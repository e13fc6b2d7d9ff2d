/*
 * Converts a positive energy amount between units by multiplying it by the source unit's factor in
 * joules and dividing by the target unit's factor. unitNames gives the dropdown labels and
 * factorFor the joules per unit for the same positions, so both lists must keep one order.
 * onCreateView inflates the binding that onViewCreated and every listener then use. The two
 * dropdown listeners store the chosen positions in fields that the convert button reads later. A
 * successful conversion writes a two-decimal and a full-precision result in black, and choosing a
 * new target unit turns both back into a gray placeholder.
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

public class EnergyFragment extends Fragment {

    /**
     * Set in onCreateView and read by every listener wired in onViewCreated, which the fragment
     * lifecycle always runs afterwards.
     */
    private ConverterBinding binding;
    /**
     * Positions into unitNames and factorFor: onViewCreated starts them at 0 and 1, and after that
     * only dropdown clicks change them.
     */
    private int fromUnitIndex;
    private int toUnitIndex;

    /**
     * Key under which newInstance stores the section number that onAttach reads back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Puts the section number into the arguments, which onAttach needs; a fragment built without
     * this has no arguments for onAttach to read.
     */
    public static EnergyFragment newInstance(int index) {
        EnergyFragment fragment = new EnergyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host must be a MainActivity, or the cast throws ClassCastException; it receives the
     * section number stored by newInstance.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));

    }

    // convert every selected unit to joules, then joules to the target unit
    private String[] unitNames() {
        // Position i here pairs with case i in factorFor, for example Joules at 13 with 1.0, so
        // reordering names without the switch would attach the wrong factors.
        return new String[]{
                getString(R.string.Btu_IT_string),
                getString(R.string.Btu_th_string),
                getString(R.string.Btu_mean_string),
                getString(R.string.Calories_IT_string),
                getString(R.string.Calories_mean_string),
                getString(R.string.Calories_food_string),
                getString(R.string.Centigrade_Heat_Units_string),
                getString(R.string.Electron_Volts_eV_string),
                getString(R.string.Ergs_string),
                getString(R.string.Foot_Pounds_Force_string),
                getString(R.string.Foot_Poundals_string),
                getString(R.string.Giga_Joules_GJ_string),
                getString(R.string.Horsepower_Hours_string),
                getString(R.string.Joules_J_string),
                getString(R.string.Kilo_Calories_IT_string),
                getString(R.string.Kilogram_Force_Meters_string),
                getString(R.string.KiloJoules_kJ_string),
                getString(R.string.KiloWatt_Hours_kWh_string),
                getString(R.string.MegaJoules_MJ_string),
                getString(R.string.Newton_Meters_Nm_string),
                getString(R.string.Therms_string),
                getString(R.string.Watt_Seconds_Ws_string),
                getString(R.string.Watt_Hours_Wh_string)
        };
    }

    /**
     * Returns joules per one unit at the given position; cases 13, 19 and 21 all return 1.0, so
     * those units convert one to one. Example: 2 kWh (index 17) is 2 × 3.6e6 = 7.2e6 J. An index
     * outside 0–22 gives 0.0, which makes the product zero or the quotient infinite or NaN.
     */
    private static double factorFor(int unitIndex) {
        switch (unitIndex) {
            case 0:  return 1_055.056;
            case 1:  return 1_054.35;
            case 2:  return 1_055.87;
            case 3:  return 4.1868;
            case 4:  return 4.19002;
            case 5:  return 4_186.0;
            case 6:  return 1_900.4;
            case 7:  return 1.6022e-19;
            case 8:  return 1e-7;
            case 9:  return 1.355_817;
            case 10: return 0.04214;
            case 11: return 1e9;
            case 12: return 2.68452e6;
            case 13: return 1.0;
            case 14: return 4_186.8;
            case 15: return 9.806_65;
            case 16: return 1_000.0;
            case 17: return 3.6e6;
            case 18: return 1e6;
            case 19: return 1.0;
            case 20: return 1.055e8;
            case 21: return 1.0;
            case 22: return 3_600.0;
            default: return 0.0;
        }
    }

    /**
     * Both result fields show the target unit's name in gray as a placeholder until a conversion
     * turns them black.
     */
    private void resetResults(String unitName) {
        binding.resultExact.setText(unitName);
        binding.resultRounded.setText(unitName);
        binding.resultExact.setTextColor(getResources().getColor(R.color.light_gray));
        binding.resultRounded.setTextColor(getResources().getColor(R.color.light_gray));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent; the fragment system attaches the returned root, and the
        // binding stays in the field for the listeners.
        binding = ConverterBinding.inflate(inflater);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        AutoCompleteTextView fromUnitDropDown = binding.fromUnit;

        AutoCompleteTextView toUnitDropdown = binding.toUnit;


        // Only stores the position, so results already on screen stay unchanged until the next
        // conversion.
        fromUnitDropDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fromUnitIndex = position;
            }
        });

        // Also reverts both results to the new unit's name in gray, so a number computed for the
        // previous target unit does not stay shown.
        toUnitDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toUnitIndex = position;
                String unitName = (String) parent.getAdapter().getItem(position);
                resetResults(unitName);
            }
        });

        binding.copyRounded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the field shows, which before any conversion is the gray
                // unit-name placeholder.
                ClipboardHelper.copyToClipboard(requireContext(), binding.resultRounded.getText().toString());
            }
        });

        binding.copyExact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copyToClipboard(requireContext(), binding.resultExact.getText().toString());
            }
        });

        binding.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the event unconsumed, so the keyboard's own Done handling
                // still runs after focus is cleared.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.input.clearFocus();
                }
                return false;
            }
        });


        // If any step here throws, the trace is printed and both indices keep their field default
        // of 0.
        try {
            ArrayAdapter<String> fromUnitAdapter = new ArrayAdapter<>(view.getContext(),
                    R.layout.dropdown_menu_item, unitNames());
            ArrayAdapter<String> toUnitAdapter = new ArrayAdapter<>(view.getContext(),
                    R.layout.dropdown_menu_item, unitNames());

            fromUnitDropDown.setAdapter(fromUnitAdapter);
            // false turns off filtering, so the list is not narrowed to the matching entry;
            // setText fires no item click, which is why the index is set by hand.
            fromUnitDropDown.setText(fromUnitAdapter.getItem(0), false);
            fromUnitIndex = 0;

            toUnitDropdown.setAdapter(toUnitAdapter);
            // Defaults the target to the second entry so source and target differ, and
            // resetResults shows its name as the placeholder.
            toUnitDropdown.setText(toUnitAdapter.getItem(1), false);
            toUnitIndex = 1;

            resetResults(toUnitAdapter.getItem(1));

        } catch (Exception e) {
            e.printStackTrace();
        }

        Button convertButton = view.findViewById(R.id.btnConvert);
        convertButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextInputEditText inputEditText = binding.input;
                String input = inputEditText.getText().toString();

                // Zero and negative values are rejected by the next check. Text that
                // Double.parseDouble cannot read, such as a lone ".", throws NumberFormatException
                // there, which the catch refuses.
                try {
                    if (input == null || input.isEmpty()) {
                        inputEditText.setError(getString(R.string.empty_field_message));
                        binding.input.requestFocus();
                    } else if (Double.parseDouble(input) <= 0) {
                        inputEditText.setError(getString(R.string.value_less_than_zero_message));
                        binding.input.requestFocus();

                    } else {
                        inputEditText.setError(null);

                        // Runs before clearFocus so getCurrentFocus still returns the input the
                        // keyboard belongs to.
                        ClipboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());

                        inputEditText.clearFocus();

                        // This second parse cannot throw, because the same text already parsed in
                        // the check above. Example: 2 kWh to kJ gives 2 × 3.6e6 = 7.2e6 J, then
                        // 7.2e6 / 1000 = 7200.
                        double joules = Double.parseDouble(input) * factorFor(fromUnitIndex);
                        double result = joules / factorFor(toUnitIndex);

                        // Rounds to two decimals in double, so no long saturates. For
                        // 1 Btu IT in IT calories: 251.9958 → 25199.58 → 25200 → 252.0.
                        result = Math.floor(result * 100 + 0.5) / 100;

                        binding.resultRounded.setText(String.valueOf(result));
                        // The same quotient as result before rounding; 1 eV in joules is
                        // 1.6022e-19 here but rounds to 0.0 in the other field, so only this field
                        // keeps such small values.
                        binding.resultExact.setText(String.valueOf(joules / factorFor(toUnitIndex)));

                        binding.resultRounded.setTextColor( getResources().getColor(R.color.black));
                        binding.resultExact.setTextColor( getResources().getColor(R.color.black));

                        // Reached only after a successful conversion; the error branches never
                        // call it.
                        PremiumSetup.showRateDialog(getActivity());

                    }
                } catch (NumberFormatException e) {
                    binding.input.requestFocus();
                    inputEditText.setError(getString(R.string.invalid_number_message));
                }
            }
        });

    }
}
