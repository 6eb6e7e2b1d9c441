/*
 * A TextView that loads the UKKA.ttf font from the app's assets in each of its three constructors,
 * so instances created in code or inflated from layout XML all draw with that font; each instance
 * loads its own Typeface.
 */
package solmezo.com.animal.eneity;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

	private Context context;
	private Typeface typeFace;

	public MyTextView(Context context) {
		super(context);
		this.context = context;
		setFonts();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setFonts();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setFonts();
	}

	private void setFonts() {
		typeFace = Typeface.createFromAsset(context.getAssets(), "UKKA.ttf");
		setTypeface(typeFace);
	}


}
