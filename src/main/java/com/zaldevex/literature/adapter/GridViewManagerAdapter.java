/*
 * Shows books in a grid, each cell with a cover, a title, markers and a selection checkbox.
 * Tapping a cover toggles the book's check flag, counts the checked books across the whole list,
 * reports the count through CheckListener, then redraws every cell. Local books show their title
 * as an overlay. Epub files take their cover from ACache, and other local files get a placeholder.
 * Remote books load their cover URL through Picasso, with a retry on failure.
 */
package com.zaldevex.literature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.intel.CheckListener;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.util.ACache;
import com.zaldevex.reader.view.util.PicassoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridViewManagerAdapter extends BaseAdapter {
    /**
     * Checkboxes start visible. The setter sends no notification, so a change shows only when
     * cells are next drawn.
     */
    private boolean isShowCheckBox = true; 
    private List<Book> list;
    private LayoutInflater mInflater;
    private Context context;
	private CheckListener checkListener;
  

	public GridViewManagerAdapter(List<Book> list, Context context) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setShowCheckBox(boolean pIsShowCheckBox) {
        this.isShowCheckBox = pIsShowCheckBox;
    }
  
	public void setCheckListener(CheckListener checkListener) {
		this.checkListener = checkListener;
	}
	@Override  
    public int getCount() {  
        return list.size();  
    }  

    @Override  
    public Object getItem(int position) {  
        return list.get(position);  
    }  

    @Override  
    public long getItemId(int position) {  
        // Every item reports id 0, so ids don't tell items apart.
        return 0;  
    }  

    @SuppressLint("WrongConstant")
	@Override  
    public View getView(final int position, View convertView, ViewGroup parent) {  
    	final Book book = list.get(position);
        final ViewHolder holder;
        System.out.println("全选---getView-"+list.size()); 
        // A new cell inflates the layout and stores its holder in the tag; a reused cell gets its
        // holder back from the tag.
        if(convertView == null){  
            convertView = mInflater.inflate(R.layout.book_self_gridview_item, null);  
            holder = new ViewHolder();  
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_book_photo);  
            holder.baoyue = (ImageView) convertView.findViewById(R.id.baoyue_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_book_name);  
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_manager);  
            holder.view_dark = convertView.findViewById(R.id.view_dark);  
            holder.tag_tuijian = (ImageView) convertView.findViewById(R.id.tag_tuijian);
            holder.local_book_name = (TextView) convertView.findViewById(R.id.local_book_name);
            convertView.setTag(holder);  
        }else{  
            holder = (ViewHolder) convertView.getTag();  
        }
    	
        // Bookmark "1" hides both markers. tag_tuijian is set again just below, so its final
        // visibility depends only on the latest chapter.
        if(book.getBookMark() != null && book.getBookMark().equals("1")){
			holder.baoyue.setVisibility(View.GONE);
			holder.tag_tuijian.setVisibility(View.GONE);
		}else{
			holder.baoyue.setVisibility(View.VISIBLE);
		}
    	
        if(TextUtils.isEmpty(book.getLatest_chapter())){
        	holder.tag_tuijian.setVisibility(View.VISIBLE);
        }else{
        	holder.tag_tuijian.setVisibility(View.GONE);
        }
        
        holder.checkBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);  
        // The check flag drives both the checkbox and the dark overlay.
        if(book.isCheck()){  
        	holder.checkBox.setChecked(true);  
            holder.view_dark.setVisibility(View.VISIBLE);  
        }else{  
        	holder.checkBox.setChecked(false);  
            holder.view_dark.setVisibility(View.GONE);  
        }  
        
        //点击事件监听
        holder.imageView.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	// The listener is replaced on every bind, so it always toggles the book now shown
            	// in this cell. The overlay is updated at once here; the checkbox follows on the
            	// redraw below.
            	if (book.isCheck()) {  
            		book.setCheck(false);  
            		holder.view_dark.setVisibility(View.GONE);  
                } else {  
                	book.setCheck(true);  
                	holder.view_dark.setVisibility(View.VISIBLE);  
                }
				// Counts over the whole list, not just visible cells. For example, 3 checked books
				// out of 10 gives checkChanged(3). The loop variable shadows the outer book.
				if(checkListener!=null){
					int sum = 0;//获取选中的数量
					for (Book book : list){
						if(book.isCheck()){
							sum++;
						}
					}
					checkListener.checkChanged(sum);
				}
            	// Redraws every cell so that each checkbox matches its book's flag.
            	notifyDataSetChanged();  
            }  
        });
        // Hidden by default and shown again only for local books, so a recycled cell never keeps a
        // stale overlay.
        holder.local_book_name.setVisibility(View.GONE);
       
        if(book.isLoacl()){
        	holder.tvName.setText(book.getTitle());
        	holder.local_book_name.setVisibility(View.VISIBLE);
			holder.local_book_name.setText(book.getTitle());
        	// The suffix check matches only "epub" or "EPUB", e.g. "a.Epub" takes the placeholder
        	// path.
        	if(!book.getLocalFile().getAbsolutePath().endsWith("epub") && !book.getLocalFile().getAbsolutePath().endsWith("EPUB")){
				Picasso.with(context).load(R.mipmap.wifibg_small)
						.placeholder(R.mipmap.wifibg_small)
						.error(R.mipmap.wifibg_small).into(holder.imageView);
			}else{
				// The cached cover is keyed by "coverBitmap_" plus the article id. When one is
				// found, any pending Picasso load is cancelled so it cannot overwrite the bitmap,
				// and the overlay title is blanked.
				Bitmap coverBitmap = ACache.get(context).getAsBitmap("coverBitmap_"+book.getArticleid());
				if(coverBitmap != null){
					Picasso.with(context).cancelRequest(holder.imageView);
					holder.imageView.setImageBitmap(coverBitmap);
					holder.local_book_name.setText("");
				}else{
					Picasso.with(context).load(R.mipmap.wifibg_small)
							.placeholder(R.mipmap.wifibg_small)
							.error(R.mipmap.wifibg_small).into(holder.imageView);
				}
			}
			
        }else{
			Picasso.with(context).load(book.getImagefname())
					.placeholder(R.mipmap.zw_icon)
					.error(R.mipmap.zw_icon).into(holder.imageView, new Callback() {
				@Override
				public void onSuccess() {
				}
				@Override
				public void onError() {
					// On a load failure the same URL is handed to PicassoUtil.loadErrorReload for
					// another attempt.
					PicassoUtil.loadErrorReload(context, holder.imageView, book.getImagefname(), 4);
				}
			});
			holder.tvName.setText(book.getTitle());
        }  
        return convertView;  
    }  
      
    /**
     * Holds the cell's view references, stored in the convertView tag.
     */
    class ViewHolder {  
        public ImageView imageView;  
        public ImageView baoyue;
        public TextView tvName;  
        public CheckBox checkBox;  
        public View view_dark;  
		public TextView local_book_name;
		public ImageView tag_tuijian;//推荐
    } 

}
