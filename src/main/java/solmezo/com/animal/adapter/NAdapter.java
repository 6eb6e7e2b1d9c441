/*
 * Fills list rows with NEneity entries: two texts, an optional PNG picture and a click handler
 * that opens DetailActivity with the entry's id. getView reuses recycled rows through a ViewHolder
 * kept as the view tag, and getLoacalBitmap reads each picture from under SystemInfo.res_path.
 */
package solmezo.com.animal.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import solmezo.com.animal.R;
import solmezo.com.animal.eneity.NEneity;
import solmezo.com.animal.ui.DetailActivity;
import solmezo.com.animal.utils.SystemInfo;

public class NAdapter extends ArrayAdapter<NEneity> {
	
	private Activity activity;
	/**
	 * Replaced in the constructor by the caller's own list, so getView indexes the caller's data
	 * directly.
	 */
	private List<NEneity> items = new ArrayList<NEneity>();
	
	public NAdapter(Activity activity, int textViewResourceId,
	               List<NEneity> objects) {
		super(activity, textViewResourceId, objects);
		this.activity = activity;
		this.items = objects;
	}
	
	private class ViewHolder {
		private TextView word;
		private TextView detail;
		private ImageView img;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		View view = converView;
		final NEneity word = items.get(position);
		ViewHolder holder;
		// Only freshly inflated rows search for their child views; recycled rows get the cached
		// holder back from the tag.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.word = (TextView) view.findViewById(R.id.weiyu);
			holder.detail = (TextView) view.findViewById(R.id.hanyu);
			holder.img = (ImageView) view.findViewById(R.id.image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Set again on every bind so that a recycled row never opens the entry it showed before.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, DetailActivity.class);
				i.putExtra("TYPE", "dict");
				// Sent as text, so id 42 becomes "42".
				i.putExtra("id", String.valueOf(word.getId()));
				activity.startActivity(i);
				
			}
		});
		
		holder.word.setText(word.getHanyu_info());
		holder.detail.setText(word.getWeiyu_info());
		
		// For example, sound id 7 gives res_path/7.png.
		String png_file = SystemInfo.res_path + "/" +word.getWeiyu_sound_id() + ".png" ;
        File file = new File(png_file);
        if(!file.exists()){
        	holder.img.setVisibility(View.GONE);
        } else {
        	// recycled rows may have hidden the image before
        	holder.img.setVisibility(View.VISIBLE);
        }
		// For a missing file this is null, which clears any picture left from a recycled row.
		Bitmap bitmap=getLoacalBitmap(png_file);
		holder.img.setImageBitmap(bitmap);

		
		return view;
	}
    /**
     * Returns null if the file can't be opened, if reading fails or if the bytes don't decode;
     * errors are only printed.
     */
    public static Bitmap getLoacalBitmap(String url) {
		  Bitmap bitmap=null;
		  try {
		   FileInputStream fis = new FileInputStream(url);
		   bitmap = BitmapFactory.decodeStream(fis);
		   fis.close();
		  } catch (FileNotFoundException e) {
		   e.printStackTrace();
		  } catch (IOException e) {
		   e.printStackTrace();
		  }
		  return bitmap;
		}

}
