/*
 * Inflates converter.xml once and looks up its seven converter views by id, keeping them in public
 * final fields so a fragment reads views without lookups of its own. The constructor is private,
 * so inflate is the only way to get an instance, and getRoot hands the inflated tree to whoever
 * shows it.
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
 * View binding for layout converter.xml: one field per view the converters use, named by its id.
 */
public final class ConverterBinding {

    private final View rootView;

    public final AutoCompleteTextView fromUnit;
    public final AutoCompleteTextView toUnit;
    public final TextInputEditText input;
    public final TextView resultExact;
    public final TextView resultRounded;
    public final Button copyExact;
    public final Button copyRounded;

    private ConverterBinding(View rootView) {
        this.rootView = rootView;
        fromUnit = rootView.findViewById(R.id.fromUnit);
        toUnit = rootView.findViewById(R.id.toUnit);
        input = rootView.findViewById(R.id.input);
        resultExact = rootView.findViewById(R.id.resultExact);
        resultRounded = rootView.findViewById(R.id.resultRounded);
        copyExact = rootView.findViewById(R.id.copyExact);
        copyRounded = rootView.findViewById(R.id.copyRounded);
    }

    public static ConverterBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the layout's root comes back unattached, so the
        // caller must place getRoot() in a container before anything shows.
        return new ConverterBinding(inflater.inflate(R.layout.converter, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
