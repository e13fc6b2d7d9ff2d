package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.uwemo.scientificconverter.R;

/**
 * View binding for layout converter.xml. The converters name the same seven views in four ways, so
 * each view is reachable under each of those names.
 */
public final class ConverterBinding {

    private final View rootView;

    public final AutoCompleteTextView fromUnitDropdown, fromDropdown, fromUnit;
    public final AutoCompleteTextView toUnitDropdown, toDropdown, toUnit;
    public final TextInputEditText valueInput, inputEditText, inputField, input;
    public final TextView resultText, fullResultText, resultFull, resultExact;
    public final TextView roundedResultText, resultRounded;
    public final Button copyResultButton, copyFullResultButton, copyFullButton, copyExact;
    public final Button copyRoundedResultButton, copyRoundedButton, copyRounded;

    private ConverterBinding(View rootView) {
        this.rootView = rootView;
        fromUnitDropdown = fromDropdown = fromUnit = rootView.findViewById(R.id.fromUnit);
        toUnitDropdown = toDropdown = toUnit = rootView.findViewById(R.id.toUnit);
        valueInput = inputEditText = inputField = input = rootView.findViewById(R.id.input);
        resultText = fullResultText = resultFull = resultExact = rootView.findViewById(R.id.resultExact);
        roundedResultText = resultRounded = rootView.findViewById(R.id.resultRounded);
        copyResultButton = copyFullResultButton = copyFullButton = copyExact = rootView.findViewById(R.id.copyExact);
        copyRoundedResultButton = copyRoundedButton = copyRounded = rootView.findViewById(R.id.copyRounded);
    }

    public static ConverterBinding inflate(LayoutInflater inflater) {
        return new ConverterBinding(inflater.inflate(R.layout.converter, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
