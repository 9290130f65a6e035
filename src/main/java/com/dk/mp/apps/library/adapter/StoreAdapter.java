package com.dk.mp.apps.library.adapter;

import android.content.Context;

import com.dk.mp.apps.library.entity.Book;

import java.util.List;

/**
 * 收藏的图书, shown as the book lists are.
 */
public class StoreAdapter extends BookAdapter {

	public StoreAdapter(Context context, List<Book> list) {
		super(context, list);
	}
}
