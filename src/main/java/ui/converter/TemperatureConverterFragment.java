/*
 * Hosts a temperature converter screen for Celsius, Fahrenheit and Kelvin, chosen by position in
 * two dropdowns. Dropdown clicks record positions in fromIndex and toIndex, and the convert click
 * maps each ordered pair to a formula, then shows a two-decimal and a full-precision result.
 * Unlike the factor-based converters, negative and zero input is accepted here, since the formulas
 * add offsets rather than scale. onViewCreated wires every listener after onCreateView has set
 * binding, and newInstance supplies the section number that onAttach reports to the host.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.uwemo.scientificconverter.R;
import com.uwemo.scientificconverter.activities.MainActivity;

import databinding.TemperatureBinding;
import premium.ClipboardHelper;

// Temperature
public class TemperatureConverterFragment extends Fragment {

    /**
     * Bundle key written by newInstance and read back in onAttach.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Assigned in onCreateView and read by every listener set up in onViewCreated.
     */
    private TemperatureBinding binding;
    /**
     * Dropdown positions: 0 is Celsius, 1 Fahrenheit and 2 Kelvin, matching getUnitNames; they
     * start at 0 and 1 during onViewCreated.
     */
    private int fromIndex, toIndex;

    /**
     * The position of each name is what the if-chain in the convert handler tests, so this order
     * must stay Celsius, Fahrenheit, Kelvin.
     */
    private String[] getUnitNames() {
        return new String[]{getString(R.string.Celsius_string),
                getString(R.string.Fahrenheit_string),
                getString(R.string.Kelvin_string)
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned root becomes the fragment's view.
        binding = TemperatureBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Aliases for the two dropdowns, shared by the listeners and the adapter setup.
        AutoCompleteTextView fromUnit = binding.fromUnit;
        AutoCompleteTextView toUnit = binding.toUnit;
        // Changing the source unit only records the new position.
        fromUnit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
                fromIndex = which;
            }
        });
        // Changing the target unit also puts the gray unit-name placeholder back into both result
        // fields.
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
        // Copies the exact field's current text, the unit name while the placeholder is shown.
        binding.copyExact.setOnClickListener(v -> premium.ClipboardHelper.copyToClipboard(requireContext(),
                binding.resultExact.getText().toString()));
        // The Done key clears focus from the input field.
        binding.input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.input.clearFocus();
            }
            // Returning false keeps the keyboard's own handling of the action.
            return false;
        });
        // dropdown adapter initialization
        try {
            // Separate adapters, each over its own array of the three names.
            ArrayAdapter<String> fromAdapter = new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_item, getUnitNames());
            ArrayAdapter<String> toAdapter = new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_item, getUnitNames());
            fromUnit.setAdapter(fromAdapter);
            // With false, the text is set without filtering, so the dropdown still lists all
            // units.
            fromUnit.setText(fromAdapter.getItem(0), false);
            fromIndex = 0;
            toUnit.setAdapter(toAdapter);
            toUnit.setText(toAdapter.getItem(1), false);
            toIndex = 1;
            // Before the first conversion the result fields show the default target unit's name in
            // gray.
            setPlaceholderResult(toAdapter.getItem(1));
        } catch (Exception e) {
            // Setup errors are only logged; the convert button is still wired below.
            e.printStackTrace();
        }

        // Reads the indices at click time and converts; negatives pass because they are valid
        // temperatures.
        binding.btnConvert.setOnClickListener(v -> {
            TextInputEditText inputEditText = binding.input;
            // Surrounding whitespace is trimmed, so input made only of spaces counts as empty.
            String value = inputEditText.getText().toString().trim();
            if (value != null && !value.isEmpty()) {
                // The error is cleared and the keyboard hidden before parsing, so a parse failure
                // below shows its error after the keyboard is already closed.
                inputEditText.setError(null);
                ClipboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
                inputEditText.clearFocus();
                double inputValue;
                try {
                    // Parsing happens once; the return in the handler below leaves the previous
                    // results untouched.
                    inputValue = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    binding.input.requestFocus();
                    inputEditText.setError(getString(R.string.invalid_number_message));
                    return;
                }
                // Every one of the nine index pairs sets output: six cross conversions plus the
                // equal-index branch.
                double output = 0.0;
                // Convert between the selected temperature units
                if (fromIndex == 0 && toIndex == 1) {
                    // Example: 100 °C gives 100 × 9 / 5 + 32 = 212 °F.
                    output = (inputValue * 9 / 5) + 32;
                } else if (fromIndex == 1 && toIndex == 0) {
                    output = (inputValue - 32) * 5 / 9;
                } else if (fromIndex == 0 && toIndex == 2) {
                    output = inputValue + 273.15;
                } else if (fromIndex == 2 && toIndex == 0) {
                    output = inputValue - 273.15;
                } else if (fromIndex == 1 && toIndex == 2) {
                    // Goes through Celsius: 32 °F gives (32 − 32) / 1.8 + 273.15 = 273.15 K.
                    output = (inputValue - 32) / 1.8 + 273.15;
                } else if (fromIndex == 2 && toIndex == 1) {
                    output = ((inputValue - 273.15) * 1.8) + 32;
                } else if (fromIndex == toIndex) {
                    output = inputValue;
                }
                // Round to 2 decimal places
                double roundedOutput = Math.floor(output * 100.0 + 0.5) / 100.0;
                // The exact field keeps the unrounded double, so 36.666… °C shows as 36.67 above
                // and in full below.
                binding.resultRounded.setText(String.valueOf(roundedOutput));
                binding.resultExact.setText(String.valueOf(output));
                // Show output in black
                binding.resultRounded.setTextColor(getResources().getColor(R.color.black));
                binding.resultExact.setTextColor(getResources().getColor(R.color.black));
                // Called only after a successful conversion.
                premium.PremiumSetup.showRateDialog(getActivity());
            } else {
                binding.input.requestFocus();
                // Reached only for a blank field; this branch uses its own message rather than the
                // generic empty-field one.
                inputEditText.setError(getString(R.string.enter_temperature));
            }
        });
    }

    /**
     * Gray marks the fields as holding a unit name, not a result; the convert handler turns them
     * black again.
     */
    private void setPlaceholderResult(String unitName) {
        binding.resultExact.setText(unitName);
        binding.resultRounded.setText(unitName);
        binding.resultExact.setTextColor(getResources().getColor(R.color.light_gray));
        binding.resultRounded.setTextColor(getResources().getColor(R.color.light_gray));
    }


    @Override
    public void onAttach(@NonNull Activity activity) {
        // The cast needs a MainActivity host, and getArguments needs the bundle from newInstance,
        // or this throws.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments()
                .getInt(ARG_SECTION_NUMBER));
    }

    /**
     * Puts the section number in the arguments, which outlive recreation, for onAttach to pass to
     * the activity.
     */
    public static TemperatureConverterFragment newInstance(int sectionNumber) {
        TemperatureConverterFragment fragment = new TemperatureConverterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
}
