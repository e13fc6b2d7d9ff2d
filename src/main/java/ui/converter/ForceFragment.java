/*
 * Converts a positive force amount between units by multiplying it by the source unit's newtons
 * per unit and dividing by the target unit's. Dropdown positions from unitNames select factors in
 * factorFor and are kept in two fields that the dropdown listeners write and the convert button
 * reads. onCreateView creates the binding that every listener set up in onViewCreated uses. A
 * conversion shows a two-decimal and a full-precision value in black, and choosing a new target
 * unit grays both out again with that unit's name.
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

public class ForceFragment extends Fragment {

    /**
     * Created in onCreateView; every listener in onViewCreated reads it.
     */
    private ConverterBinding binding;
    /**
     * Dropdown positions, set to 0 and 1 during view setup and afterwards changed only by item
     * clicks.
     */
    private int fromUnitIndex;
    private int toUnitIndex;

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Stores the section number in the arguments that onAttach reads back.
     */
    public static ForceFragment newInstance(int index) {
        ForceFragment fragment = new ForceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host must be a MainActivity, or the cast throws; it receives the section number stored
     * by newInstance.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));

    }

    // convert every selected unit to newtons, then newtons to the target unit
    private String[] unitNames() {
        // Positions match the cases in factorFor; for example Newtons at 5 pairs with 1.0, the
        // base of every conversion.
        return new String[]{
                getString(R.string.Dynes_string),
                getString(R.string.Kilogram_Force_string),
                getString(R.string.KiloNewtons_kN_string),
                getString(R.string.Kips_string),
                getString(R.string.MegaNewtons_MN_string),
                getString(R.string.Newtons_N_string),
                getString(R.string.Pounds_Force_string),
                getString(R.string.Poundals_string),
                getString(R.string.Tonnes_Force_string),
                getString(R.string.Tons_Force_UK_string),
                getString(R.string.Tons_Force_US_string)
        };
    }

    /**
     * Newtons per unit. Pound-force (6) is 4.448222 and kips (3) are a thousand times that,
     * 4448.222. An index outside 0–10 returns 0.0.
     */
    private static double factorFor(int unitIndex) {
        switch (unitIndex) {
            case 0:  return 1e-5;
            case 1:  return 9.80665;
            case 2:  return 1_000.0;
            case 3:  return 4_448.222;
            case 4:  return 1_000_000;
            case 5:  return 1.0;
            case 6:  return 4.448222;
            case 7:  return 0.138255;
            case 8:  return 9_806.65;
            case 9:  return 9_964.016;
            case 10: return 8_896.443;
            default: return 0.0;
        }
    }

    /**
     * Shows the target unit's name in gray in both result fields until a conversion turns them
     * black.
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

        // The binding must exist before onViewCreated wires listeners to it.
        binding = ConverterBinding.inflate(inflater);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        AutoCompleteTextView fromUnitDropDown = binding.fromUnit;

        AutoCompleteTextView toUnitDropdown = binding.toUnit;


        fromUnitDropDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fromUnitIndex = position;
            }
        });

        // Unlike the source listener, this also resets the results, so nothing computed for the
        // old target unit stays shown.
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
                // Copies the shown text, which is the unit-name placeholder if no conversion has
                // happened yet.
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
                // Returning false lets the keyboard's own Done handling continue after focus is
                // cleared.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.input.clearFocus();
                }
                return false;
            }
        });


        try {
            ArrayAdapter<String> fromUnitAdapter = new ArrayAdapter<>(view.getContext(),
                    R.layout.dropdown_menu_item, unitNames());

            ArrayAdapter<String> toUnitAdapter = new ArrayAdapter<>(view.getContext(),
                    R.layout.dropdown_menu_item, unitNames());


            fromUnitDropDown.setAdapter(fromUnitAdapter);
            // false skips filtering; the index is set by hand because setText triggers no item
            // click.
            fromUnitDropDown.setText(fromUnitAdapter.getItem(0), false);
            fromUnitIndex = 0;

            toUnitDropdown.setAdapter(toUnitAdapter);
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

                // Reached only with non-empty text. parseDouble in the next branch throws
                // NumberFormatException for text it cannot read, which the catch refuses.
                try {
                    if (input == null || input.isEmpty()) {
                        inputEditText.setError(getString(R.string.empty_field_message));
                        binding.input.requestFocus();
                    } else if (Double.parseDouble(input) <= 0) {
                        binding.input.requestFocus();
                        inputEditText.setError(getString(R.string.value_less_than_zero_message));

                    } else {
                        inputEditText.setError(null);

                        // Called while the input still has focus, before the clearFocus below.
                        ClipboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());

                        inputEditText.clearFocus();

                        // Default pair, dynes to kilogram-force: 1 dyne is 1e-5 N, and 1e-5 /
                        // 9.80665 ≈ 1.0197e-6, which rounds to 0.0, so only the exact field shows
                        // it.
                        double newtons = Double.parseDouble(input) * factorFor(fromUnitIndex);
                        double result = newtons / factorFor(toUnitIndex);

                        // 1 pound-force in newtons: 4.448222 × 100 = 444.8222, plus 0.5 gives
                        // 445.3222, floored to 445, so the field shows 4.45.
                        result = Math.floor(result * 100 + 0.5) / 100;

                        binding.resultRounded.setText(String.valueOf(result));
                        binding.resultExact.setText(String.valueOf(newtons / factorFor(toUnitIndex)));

                        binding.resultRounded.setTextColor( getResources().getColor(R.color.black));
                        binding.resultExact.setTextColor( getResources().getColor(R.color.black));

                        // Reached only after a successful conversion.
                        PremiumSetup.showRateDialog(getActivity());

                    }
                } catch (NumberFormatException e) {
                    // Text such as "-" or "1.2.3" lands here.
                    binding.input.requestFocus();
                    inputEditText.setError(getString(R.string.invalid_number_message));
                }
            }
        });


    }
}
