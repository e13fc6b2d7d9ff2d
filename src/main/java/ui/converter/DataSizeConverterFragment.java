/*
 * Converts a positive data-size value between fifteen bit and byte units, from bits to exabytes,
 * inside a fragment that uses the shared ConverterBinding layout. The dropdown selections are kept
 * as positions in fromIndex and toIndex. On convert, the typed text is checked, multiplied by the
 * source unit's size in bytes and divided by the target's, and shown both exactly and rounded to
 * two decimals. Before a conversion, and again whenever the target changes, both result fields
 * show the target unit's name in gray. The fragment relies on newInstance arguments and a
 * MainActivity host, which onAttach notifies.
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

public class DataSizeConverterFragment extends Fragment {
    /**
     * Index of the source unit, shared between the dropdown listener, the setup in onViewCreated
     * and the convert handler.
     */
    private int fromIndex;
    /**
     * Index of the target unit; it starts at 1 (nibbles) and changes only when the user picks from
     * the target dropdown.
     */
    private int toIndex;

    /**
     * Set in onCreateView; the listeners read it after the view exists.
     */
    private ConverterBinding binding;

    /**
     * The order here is the contract with conversionFactor: entry n must be the unit whose byte
     * size is case n, because dropdown positions are passed straight into the switch.
     */
    private String[] unitNames() {
        return new String[]{
                getString(R.string.bits_string),
                getString(R.string.nibbles_string),
                getString(R.string.bytes_string),
                getString(R.string.kilobits_string),
                getString(R.string.kilobytes_string),
                getString(R.string.megabits_string),
                getString(R.string.megabytes_string),
                getString(R.string.gigabits_string),
                getString(R.string.gigabytes_string),
                getString(R.string.terabits_string),
                getString(R.string.terabytes_string),
                getString(R.string.petabits_string),
                getString(R.string.petabytes_string),
                getString(R.string.exabits_string),
                getString(R.string.exabytes_string)
        };
    }

    /**
     * Puts the section number under the same "section_number" key that onAttach reads; without
     * these arguments onAttach fails on a null Bundle.
     */
    public static DataSizeConverterFragment newInstance(int sectionNumber) {
        DataSizeConverterFragment fragment = new DataSizeConverterFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns bytes per unit, with 1024-based steps and 8 bits per byte, so each bit unit is its
     * byte unit divided by 8. Example: 1 gigabyte to megabits is 1073741824 / 131072 = 8192.
     * Positions outside 0–14 return 0.0.
     */
    private static double conversionFactor(int unitIndex) {
        switch (unitIndex) {
            case 0: return 0.125;              // Bits -> bytes
            case 1: return 0.5;                // Nibbles -> bytes
            case 2: return 1.0;                // Bytes -> bytes
            case 3: return 1024.0 / 8;         // Kilobits -> bytes
            case 4: return 1024.0;             // Kilobytes -> bytes
            case 5: return 1048576.0 / 8;      // Megabits -> bytes
            case 6: return 1048576.0;          // Megabytes -> bytes
            // Cases 7 and 8 start from 1024.0, so they are computed in double; those below start
            // from 1024L instead.
            case 7: return (1024.0 * 1024 * 1024) / 8;  // Gigabits -> bytes
            case 8: return 1024.0 * 1024 * 1024;         // Gigabytes -> bytes
            // From here on the products exceed int range (1024^4 is 2^40), so the 1024L literal
            // keeps the multiplication in long. The largest value, 1024^6 = 2^60, still fits, and
            // dividing these powers of two by 8 is exact before the result is widened to double.
            case 9: return (1024L * 1024 * 1024 * 1024) / 8;  // Terabits -> bytes
            case 10: return 1024L * 1024 * 1024 * 1024;         // Terabytes -> bytes
            case 11: return (1024L * 1024 * 1024 * 1024 * 1024) / 8; // Petabits -> bytes
            case 12: return 1024L * 1024 * 1024 * 1024 * 1024;         // Petabytes -> bytes
            case 13: return (1024L * 1024 * 1024 * 1024 * 1024 * 1024) / 8; // Exabits -> bytes
            case 14: return 1024L * 1024 * 1024 * 1024 * 1024 * 1024;         // Exabytes -> bytes
            default: return 0.0;
        }
    }

    /**
     * Replaces any shown numbers with the target unit's name in light gray; the copy buttons copy
     * whatever these fields hold, including this name.
     */
    private void setUnitLabels(String labelText) {
        binding.resultExact.setText(labelText);
        binding.resultRounded.setText(labelText);

        binding.resultExact.setTextColor(getResources().getColor(R.color.light_gray));
        binding.resultRounded.setTextColor(getResources().getColor(R.color.light_gray));
    }

    /**
     * The host must be a MainActivity, or the cast throws; it receives the section number stored
     * by newInstance.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt("section_number"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated here, before onViewCreated registers listeners that use it.
        binding = ConverterBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AutoCompleteTextView fromUnitDropdown = binding.fromUnit;
        AutoCompleteTextView toUnitDropdown = binding.toUnit;

        // Selecting a source unit leaves the result fields untouched, so a result for the old
        // source stays visible until Convert is pressed.
        fromUnitDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fromIndex = position;
            }
        });

        // Updates the index and then clears the results back to the placeholder for the newly
        // chosen unit.
        toUnitDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

        // Done clears focus from the input but returns false, so the editor's default handling of
        // the action still runs.
        binding.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.input.clearFocus();
                }
                return false;
            }
        });

        // If building the adapters throws, the error is only printed, and the convert handler
        // below is still registered, using the indices as they stand.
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
            // Filtering is off, so the preset name does not shrink the dropdown list.
            fromUnitDropdown.setText(fromAdapter.getItem(0), false);
            // The index is set by hand because setText does not trigger the item-click listener.
            fromIndex = 0;

            toUnitDropdown.setAdapter(toAdapter);
            toUnitDropdown.setText(toAdapter.getItem(1), false);
            toIndex = 1;

            setUnitLabels(toAdapter.getItem(1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button convertButton = view.findViewById(R.id.btnConvert);
        // Rejects empty text, then text that parseDouble cannot read, then non-positive values;
        // each rejection focuses the input and sets an error message.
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
                        // Returns early so no result is computed from an unparsed value.
                        return;
                    }
                    if (inputValue <= 0) {
                        binding.input.requestFocus();
                        inputEditText.setError(getString(R.string.value_less_than_zero_message));
                    } else {
                        inputEditText.setError(null);
                        // Hides the keyboard using the view focused at that moment, before
                        // clearFocus runs.
                        ClipboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
                        inputEditText.clearFocus();

                        double fromUnit = conversionFactor(fromIndex);
                        double toUnit = conversionFactor(toIndex);
                        double roundedResult;

                        // Example with the default units, bits to nibbles: 1 × 0.125 / 0.5 = 0.25.
                        // Example with a tiny result: 5 bits to kilobytes is 5 × 0.125 / 1024 =
                        // 0.0006103515625.
                        double convertedValue = inputValue * fromUnit / toUnit;
                        // Two-decimal rounding with halves up; for 0.0006103515625 it computes
                        // 0.061 + 0.5 = 0.561, which floors to 0, so the rounded field shows 0.0
                        // while the exact field keeps the value.
                        roundedResult = Math.floor(convertedValue * 100.0 + 0.5) / 100.0;

                        binding.resultRounded.setText(String.valueOf(roundedResult)); // secondary field
                        // Double.toString gives E notation below 10^-3 and from 10^7 up, so the
                        // 0.0006103515625 example shows as 6.103515625E-4, and large counts such
                        // as exabytes to bits also appear in E notation.
                        binding.resultExact.setText(String.valueOf(convertedValue)); // main result

                        binding.resultRounded.setTextColor(getResources().getColor(R.color.black));
                        // Black distinguishes computed numbers from the gray unit-name
                        // placeholder.
                        binding.resultExact.setTextColor(getResources().getColor(R.color.black));

                        // Called on every successful conversion, after the results are drawn.
                        PremiumSetup.showRateDialog(getActivity());
                    }
                }
            }
        });
    }
}
