/*
 * Adds nothing to AudienceAdapter; the constructor passes the context and the book list straight
 * to it.
 */
package com.zaldevex.literature.adapter;

import android.content.Context;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

/**
 * 精选页的横向书单，显示同 AudienceAdapter
 */
public class ChoiceAudienceAdapter extends AudienceAdapter {

    public ChoiceAudienceAdapter(Context context, List<Book> list) {
        super(context, list);
    }
}
