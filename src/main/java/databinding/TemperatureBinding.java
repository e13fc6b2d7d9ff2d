/*
 * Inflates temperature.xml and fetches its eight views by id once, in the private constructor, so
 * callers reach them through final fields. inflate is the only way in, and getRoot returns the
 * unattached tree for the caller to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.uwemo.scientificconverter.R;

/**
 * View binding for layout temperature.xml, whose input also takes a minus sign.
 */
public final class TemperatureBinding {

    private final View rootView;

    public final AutoCompleteTextView fromUnit;
    public final AutoCompleteTextView toUnit;
    public final TextInputEditText input;
    /**
     * btnConvert is the view this binding holds that ConverterBinding lacks; findViewById leaves
     * it null if the layout has no view with that id.
     */
    public final Button btnConvert;
    public final TextView resultExact;
    public final TextView resultRounded;
    public final Button copyExact;
    public final Button copyRounded;

    private TemperatureBinding(View rootView) {
        this.rootView = rootView;
        fromUnit = rootView.findViewById(R.id.fromUnit);
        toUnit = rootView.findViewById(R.id.toUnit);
        input = rootView.findViewById(R.id.input);
        btnConvert = rootView.findViewById(R.id.btnConvert);
        resultExact = rootView.findViewById(R.id.resultExact);
        resultRounded = rootView.findViewById(R.id.resultRounded);
        copyExact = rootView.findViewById(R.id.copyExact);
        copyRounded = rootView.findViewById(R.id.copyRounded);
    }

    public static TemperatureBinding inflate(LayoutInflater inflater) {
        // The root is inflated without a parent, so the caller must add getRoot() to a container
        // before it is shown.
        return new TemperatureBinding(inflater.inflate(R.layout.temperature, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
