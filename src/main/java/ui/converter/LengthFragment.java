/*
 * Converts a positive length between units by turning the amount into meters with the source
 * unit's factor and dividing by the target unit's factor. unitNames lists the dropdown labels and
 * factorFor the meters per unit for the same positions. The selected positions live in two fields
 * that the dropdown listeners write and the convert button reads. All listeners are wired in
 * onViewCreated on the binding inflated in onCreateView. After a conversion both results are
 * black, one rounded to two decimals and one at full double precision, and a new target unit turns
 * them back into a gray placeholder naming that unit.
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

public class LengthFragment extends Fragment {

    /**
     * Inflated in onCreateView and shared by all listeners set up in onViewCreated.
     */
    private ConverterBinding binding;
    /**
     * Positions into unitNames and factorFor, starting at 0 and 1 and then changed only by
     * dropdown clicks.
     */
    private int fromUnitIndex;
    private int toUnitIndex;

    /**
     * Key for the section number written by newInstance and read in onAttach.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * onAttach reads the section number from these arguments, so the fragment needs to be created
     * here.
     */
    public static LengthFragment newInstance(int index) {
        LengthFragment fragment = new LengthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The cast requires a MainActivity host and throws ClassCastException for any other activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));

    }

    // Units are displayed in alphabetical order, but the factors only depend on the unit. convert
    // every selected unit to meter, then meter to the target unit
    private String[] unitNames() {
        // Position i must stay matched to case i in factorFor, for example Meters at 13 with 1.0
        // and Yards at 21 with 0.9144.
        return new String[]{
                getString(R.string.Astronomical_Units_AU_string),
                getString(R.string.Barleycorns_string),
                getString(R.string.Cables_string),
                getString(R.string.Centimeters_cm_string),
                getString(R.string.Decimeters_string),
                getString(R.string.Ells_UK_string),
                getString(R.string.Ems_pica_string),
                getString(R.string.Fathoms_string),
                getString(R.string.Feet_string),
                getString(R.string.Furlongs_string),
                getString(R.string.Hectometers_string),
                getString(R.string.Inches_string),
                getString(R.string.Kilometers_km_string),
                getString(R.string.Meters_m_string),
                getString(R.string.Micrometers_string),
                getString(R.string.Miles_string),
                getString(R.string.Miles_nautical_string),
                getString(R.string.MilliMeters_mm_string),
                getString(R.string.NanoMeters_string),
                getString(R.string.Parsecs_string),
                getString(R.string.PicoMeters_string),
                getString(R.string.Yards_string)
        };
    }

    /**
     * Meters per unit, in scientific notation; furlongs (9) are 2.01168e2 = 201.168 m. Example: 1
     * mile (15) to km (12) is 1 × 1609.344 = 1609.344 m, divided by 1000 gives 1.609344. A
     * position outside 0–21 gives 0.0.
     */
    private static double factorFor(int unitIndex) {
        switch (unitIndex) {
            case 0:  return 1.495_985_5e11;
            case 1:  return 8.467e-3;
            case 2:  return 1.828_8e2;
            case 3:  return 1.0e-2;
            case 4:  return 1.0e-1;
            case 5:  return 1.143;
            case 6:  return 4.233_3e-3;
            case 7:  return 1.828_8;
            case 8:  return 3.048e-1;
            case 9:  return 2.011_68e2;
            case 10: return 1.0e2;
            case 11: return 2.54e-2;
            case 12: return 1.0e3;
            case 13: return 1.0;
            case 14: return 1.0e-6;
            case 15: return 1.609_344e3;
            case 16: return 1.852e3;
            case 17: return 1.0e-3;
            case 18: return 1.0e-9;
            case 19: return 3.085_677e16;
            case 20: return 1.0e-12;
            case 21: return 9.144e-1;
            default: return 0.0;
        }
    }

    /**
     * Gray unit name in both fields until a conversion sets a number and black text.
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

        // The root view goes to the fragment system, and the binding stays in the field for the
        // listeners.
        binding = ConverterBinding.inflate(inflater);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        AutoCompleteTextView fromUnitDropDown = binding.fromUnit;

        AutoCompleteTextView toUnitDropdown = binding.toUnit;


        // Changing the source unit only stores its position; results on screen stay until the next
        // conversion.
        fromUnitDropDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fromUnitIndex = position;
            }
        });

        // Also resets both results to the chosen unit's name, so a number for the old target unit
        // is not left shown.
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
                // Before any conversion this copies the gray unit-name placeholder.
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
                // Returning false keeps the keyboard's default Done handling running after focus
                // is cleared.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.input.clearFocus();
                }
                return false;
            }
        });


        // If setup throws, the trace is printed and both indices keep their field default of 0.
        try {
            ArrayAdapter<String> fromUnitAdapter = new ArrayAdapter<>(view.getContext(),
                    R.layout.dropdown_menu_item, unitNames());

            ArrayAdapter<String> toUnitAdapter = new ArrayAdapter<>(view.getContext(),
                    R.layout.dropdown_menu_item, unitNames());


            fromUnitDropDown.setAdapter(fromUnitAdapter);
            // false prevents filtering the list; setText fires no item click, so the index is set
            // directly.
            fromUnitDropDown.setText(fromUnitAdapter.getItem(0), false);
            fromUnitIndex = 0;

            toUnitDropdown.setAdapter(toUnitAdapter);
            // Second entry as default target, so source and target differ, with its name as the
            // placeholder.
            toUnitDropdown.setText(toUnitAdapter.getItem(1), false);
            toUnitIndex = 1;

            resetResults(toUnitAdapter.getItem(1));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Looked up by id in the view passed in, which is the binding's root returned from
        // onCreateView.
        Button convertButton = view.findViewById(R.id.btnConvert);
        convertButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextInputEditText inputEditText = binding.input;
                String input = inputEditText.getText().toString();

                // Empty text is caught here. A value of zero or below is refused next, and
                // unreadable text, on which parseDouble throws NumberFormatException, by the catch.
                try {
                    if (input == null || input.isEmpty()) {
                        binding.input.requestFocus();
                        inputEditText.setError(getString(R.string.empty_field_message));
                    } else if (Double.parseDouble(input) <= 0) {
                        binding.input.requestFocus();
                        inputEditText.setError(getString(R.string.value_less_than_zero_message));

                    } else {
                        inputEditText.setError(null);

                        // Runs before clearFocus so getCurrentFocus still returns the input.
                        ClipboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());

                        inputEditText.clearFocus();

                        // Default pair, astronomical units to barleycorns: 1 AU is 1.4959855e11 m,
                        // divided by 8.467e-3 ≈ 1.767e13.
                        double meters = Double.parseDouble(input) * factorFor(fromUnitIndex);
                        double result = meters / factorFor(toUnitIndex);

                        // Rounds in double, as a long would saturate at Long.MAX_VALUE. One parsec
                        // in picometers (3.085677e28) keeps its size here, as in the full line.
                        result = Math.floor(result * 100 + 0.5) / 100;

                        binding.resultRounded.setText(String.valueOf(result));
                        // The same quotient before rounding: 1 mile to km shows 1.609344 here and
                        // 1.61 in the rounded field.
                        binding.resultExact.setText(String.valueOf(meters / factorFor(toUnitIndex)));

                        binding.resultRounded.setTextColor( getResources().getColor(R.color.black));
                        binding.resultExact.setTextColor( getResources().getColor(R.color.black));

                        // Runs only after a successful conversion.
                        PremiumSetup.showRateDialog(getActivity());

                    }
                } catch (NumberFormatException e) {
                    // Text parseDouble rejects, such as "-" or "1.2.3", ends here.
                    binding.input.requestFocus();
                    inputEditText.setError(getString(R.string.invalid_number_message));
                }
            }
        });

    }
}
