package com.dk.mp.core.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dk.mp.core.R;

/**
 * A dialog that offers a list of choices, one to be picked (layout core_dialog_radio).
 */
public class ListRadioDialog {
	private Context context;
	private Dialog dialog;

	public ListRadioDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.core_dialog_radio);
	}

	/** Shows the choices; a tap on one runs the listener with its position. */
	public void show(String[] items, AdapterView.OnItemClickListener listener) {
		ListView list = (ListView) dialog.findViewById(R.id.listView);
		list.setAdapter(new ArrayAdapter<String>(context, R.layout.core_dialog_radio_item, items));
		list.setOnItemClickListener(listener);
		dialog.show();
	}

	public void cancel() {
		dialog.cancel();
	}
}
