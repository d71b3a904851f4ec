/*
 * Supplies square image cells for a grid from a list of image URLs. It reuses recycled ImageViews
 * and loads each URL into its cell through UrlImageViewHelper.
 */
package app.valriren;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
       private Activity activity;
       /**
        * Replaced by the constructor argument, so the adapter reads the caller's list directly.
        * Changes to that list show only after the adapter is told its data changed.
        */
       private ArrayList<String> imageUrls = new ArrayList<String>();
       private int imageSize;
      
       public ImageGridAdapter (Activity activity, ArrayList<String> imageUrls, int imageSize) {
               this.activity = activity;
               this.imageUrls = imageUrls;
               this.imageSize = imageSize;
       }
 
       public int getCount() {
               return imageUrls.size();
       }
 
       public Object getItem(int position) {
               return imageUrls.get(position);
       }
      
       public long getItemId(int position) {
               return position;
       }
      
       public View getView(int position, View convertView, ViewGroup parent) {
               ImageView imageView;
               if (convertView == null) { // not recycled, create a new view
                       imageView = new ImageView(activity);
               }
               else {
                       imageView = (ImageView) convertView;
               }
              
               // Set on every call, for recycled and new views alike, so each cell is imageSize by
               // imageSize pixels and cropped to fill it.
               imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
              
               imageView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
       // Passes the placeholder resource along with the URL at this position.
       com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(imageView, imageUrls.get(position), R.drawable.placeholder, 60000L);
               return imageView;
       }   
      
}
