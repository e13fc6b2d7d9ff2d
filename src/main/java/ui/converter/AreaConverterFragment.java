/*
 * Converts a positive area value between fourteen units inside a fragment that uses the shared
 * ConverterBinding layout. The two dropdowns store the chosen source and target positions in
 * fromIndex and toIndex. The convert button checks the typed text, multiplies it by the source
 * unit's square-meter factor and divides by the target's, then shows an exact result and a result
 * rounded to two decimals. Until a conversion runs, both result fields show the target unit's name
 * in light gray, and choosing a new target puts that placeholder back. The fragment must be built
 * with newInstance and hosted by MainActivity, which onAttach notifies with the section number.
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

public class AreaConverterFragment extends Fragment {
    /**
     * Position of the source unit, used both in unitNames and as the conversionFactor case; the
     * source dropdown sets it on selection and onViewCreated resets it to 0.
     */
    private int fromIndex;
    /**
     * Position of the target unit; onViewCreated starts it at 1, and after that only a pick from
     * the target dropdown changes it.
     */
    private int toIndex;

    /**
     * Assigned in onCreateView; every listener registered in onViewCreated reads it.
     */
    private ConverterBinding binding;

    /**
     * Builds a new array of localized unit names. Its order must match the case numbers in
     * conversionFactor, because a dropdown position is used directly as the switch index. It is
     * called once per adapter, so each dropdown gets its own array.
     */
    private String[] unitNames() {
        return new String[]{
                getString(R.string.acres_string),
                getString(R.string.ares_string),
                getString(R.string.circularInches_string),
                getString(R.string.hectares_string),
                getString(R.string.hides_string),
                getString(R.string.roods_string),
                getString(R.string.squareCentimeters_string),
                getString(R.string.squareFeets_string),
                getString(R.string.squareInches_string),
                getString(R.string.squareKilometers_string),
                getString(R.string.squareMeters_string),
                getString(R.string.squareMiles_string),
                getString(R.string.squareMillimeters_string),
                getString(R.string.squareYards_string)
        };
    }

    /**
     * Stores the section number under "section_number", the key that onAttach reads back; a
     * fragment created any other way has null arguments, and onAttach then throws.
     */
    public static AreaConverterFragment newInstance(int sectionNumber) {
        AreaConverterFragment fragment = new AreaConverterFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns how many square meters one unit at the given position equals, so any pair of units
     * converts through square meters. Example: 2 acres to hectares is 2 × 4046.8564224 / 10000 =
     * 0.80937128448. Positions outside 0–13 return 0.0, but dropdown positions stay in that range
     * because both adapters hold the same fourteen names.
     */
    private static double conversionFactor(int unitIndex) {
        switch (unitIndex) {
            case 0: return 4046.8564224;     // Acres -> sq meters
            case 1: return 100.0;            // Ares -> sq meters
            case 2: return 0.000506707479;   // Circular inches -> sq meters
            case 3: return 10000.0;          // Hectares -> sq meters
            case 4: return 485000.0;         // Hides -> sq meters
            case 5: return 1011.7141056;     // Roods -> sq meters
            case 6: return 1.0 / 10000;      // Sq centimeters -> sq meters
            case 7: return 0.09290304;       // Sq feet -> sq meters
            case 8: return 0.00064516;       // Sq inches -> sq meters
            case 9: return 1.0 / 1e-6;       // Sq kilometers -> sq meters
            case 10: return 1.0;              // Sq meters -> sq meters
            case 11: return 2589988.110336;   // Sq miles -> sq meters
            case 12: return 1e-6;            // Sq millimeters -> sq meters
            case 13: return 0.83612736;      // Sq yards -> sq meters
            default: return 0.0;
        }
    }

    /**
     * Writes the target unit's name into both result fields in light gray as a placeholder; the
     * convert handler later replaces it with numbers in black. A copy button pressed before any
     * conversion copies this name.
     */
    private void setUnitLabels(String labelText) {
        binding.resultExact.setText(labelText);
        binding.resultRounded.setText(labelText);

        binding.resultExact.setTextColor(getResources().getColor(R.color.light_gray));
        binding.resultRounded.setTextColor(getResources().getColor(R.color.light_gray));
    }

    /**
     * Casts the host to MainActivity, so any other host throws ClassCastException, and passes on
     * the section number that newInstance stored.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt("section_number"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container and keeps the binding for onViewCreated and
        // its listeners.
        binding = ConverterBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AutoCompleteTextView fromUnitDropdown = binding.fromUnit;
        AutoCompleteTextView toUnitDropdown = binding.toUnit;

        // Only records the position; unlike the target dropdown, it leaves the result fields
        // alone, so an earlier result stays on screen until the next conversion.
        fromUnitDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fromIndex = position;
            }
        });

        toUnitDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a target throws away any shown result by resetting both fields to the
                // unit-name placeholder.
                toIndex = position;
                String selectedItem = (String) parent.getAdapter().getItem(position);
                setUnitLabels(selectedItem);
            }
        });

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

        // When the Done key is pressed the input loses focus; returning false leaves the action
        // unconsumed, so the keyboard's default handling still runs.
        binding.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.input.clearFocus();
                }
                return false;
            }
        });

        // An exception while building the dropdowns is only printed, and the indices keep their
        // current values, which are both 0 on first creation.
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
            // Passing false to setText turns off filtering, so the dropdown still lists every unit
            // instead of only the entries matching the preset text.
            fromUnitDropdown.setText(fromAdapter.getItem(0), false);
            // setText does not fire the item-click listener, so each index is set by hand to match
            // the name shown; toIndex below is set the same way.
            fromIndex = 0;

            toUnitDropdown.setAdapter(toAdapter);
            toUnitDropdown.setText(toAdapter.getItem(1), false);
            toIndex = 1;

            // Shows the default target unit's name as the first placeholder.
            setUnitLabels(toAdapter.getItem(1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button convertButton = view.findViewById(R.id.btnConvert);
        // Checks in this order: empty text, text that does not parse, then values at or below
        // zero. Each failure focuses the input and shows an error, and only a positive number
        // reaches the conversion.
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
                        return;
                    }
                    // Zero is rejected along with negative values, because the test is <= 0.
                    if (inputValue <= 0) {
                        binding.input.requestFocus();
                        inputEditText.setError(getString(R.string.value_less_than_zero_message));
                    } else {
                        inputEditText.setError(null);
                        // The focused view is read before clearFocus below moves focus off the
                        // input.
                        ClipboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
                        inputEditText.clearFocus();

                        double fromUnit = conversionFactor(fromIndex);
                        double toUnit = conversionFactor(toIndex);
                        double roundedResult;

                        // Example with the default units, acres to ares: 1 × 4046.8564224 / 100 =
                        // 40.468564224.
                        double convertedValue = inputValue * fromUnit / toUnit;
                        // Rounds to two decimals, with halves going up: 40.468564224 × 100 + 0.5 =
                        // 4047.3564224, which floors to 4047, giving 40.47.
                        roundedResult = Math.floor(convertedValue * 100.0 + 0.5) / 100.0;

                        // String.valueOf follows Double.toString, which switches to E notation for
                        // magnitudes below 10^-3 or at 10^7 and above, as when square miles are
                        // converted to square millimeters.
                        binding.resultRounded.setText(String.valueOf(roundedResult)); // secondary field
                        binding.resultExact.setText(String.valueOf(convertedValue)); // main result

                        // Black marks the fields as holding a result rather than the gray
                        // placeholder.
                        binding.resultRounded.setTextColor(getResources().getColor(R.color.black));
                        binding.resultExact.setTextColor(getResources().getColor(R.color.black));

                        // Called after every successful conversion, once both results are on
                        // screen.
                        PremiumSetup.showRateDialog(getActivity());
                    }
                }
            }
        });
    }
}
