/*
 * Shows search history strings as tappable rows, each with a delete button. bounData reverses the
 * given list so its last entry comes first, then drops repeats. getItemCount shows at most 2 rows
 * when type is 0 and at most 10 otherwise. Tapping a row opens SearchResultActivity with that
 * term, and deleting a term writes the remaining list back through SpUtil in the reversed order.
 */
package com.zaldevex.literature.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.SearchResultActivity;
import com.zaldevex.literature.util.SpUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearcyLishiAdapter extends RecyclerView.Adapter {
    private List<String> list;
    /**
     * A buffer reused by bounData; after removeDuplicate, list points to this same object, so the
     * two are one list.
     */
    private  List<String> listDx=new ArrayList<>();
    private Context context;
    /**
     * 0 limits the display to two rows; any other value allows up to ten.
     */
    private   int type=0;

    public SearcyLishiAdapter(Context context){
        this.context=context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SearchViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_activity_searchlishi,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((SearchViewHolder) viewHolder).setData(i);
    }

    @Override
    public int getItemCount() {
        // Example: with 5 entries, type 0 gives 2 and type 1 gives 5; with 15 entries, type 1
        // gives 10.
        if (list!=null){
            if (list.size()>2&&type==0){
                return 2;
            }else  if (list.size()>10){
                return 10;
            }else {
                return  list!=null?list.size():0;
            }
        }else {
            return 0;
        }

    }
    /**
     * Null input keeps the previous list and requests no refresh, but type is still changed.
     */
    public void bounData( List<String> lists,int from ){
        type=from;
        if (lists!=null){
            listDx.clear();
            for (int i = lists.size()-1; i >=0; i--) {
                listDx.add(lists.get(i));
            }
            list=removeDuplicate(listDx);
            notifyDataSetChanged();
        }
    }

    class SearchViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.lishiTxt)
        TextView lishiTxt;
        @BindView(R.id.del)
        ImageView del;
        View inflate;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            this.inflate=itemView;
            ButterKnife.bind(this,itemView);

        }
        /**
         * Trims the shared list in place to its first ten entries, so later entries are dropped
         * from memory; storage changes only on the next delete.
         */
        public  void setData(final int num){

            // keep at most 10 entries
            if (list.size()>10){
                for (int i = list.size() - 1; i >= 10; i--) {
                    list.remove(i);
                }
            }
            lishiTxt.setText(list.get(num));
            del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // num is the position captured at bind time. The list is reversed back before
                    // it is saved under "SEARCHLISHI", and the rows are redrawn from the shortened
                    // list.
                    list.remove(num);
                    List<String> listDx=new ArrayList<>();
                    for (int i = list.size()-1; i >=0; i--) {
                        listDx.add(list.get(i));
                    }
                    List<String> listTwo=removeDuplicate(listDx);
                    SpUtil.getInstance().putObject("SEARCHLISHI",listTwo);
                    notifyDataSetChanged();
                }
            });
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent();
                    intent.putExtra("keyword",list.get(num));
                    intent.setClass(context, SearchResultActivity.class);
                   context.startActivity(intent);
                }
            });
        }
    }
    /**
     * Keeps the first occurrence of each string in its original order and rewrites the given list
     * in place, returning that same object: [b, a, b] becomes [b, a].
     */
    public List<String> removeDuplicate(List<String> list) {
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

}
