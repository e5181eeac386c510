package com.cyridex.crowdclient.menuindex.filterlistview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

/**
 * Header view for filter listview
 * 
 * @param <T>
 */
public abstract class HeaderViewInterface<T> {

	protected Activity mContext;
	protected LayoutInflater mInflate;
	protected T mEntity;

	public HeaderViewInterface(Activity context) {
		mContext = context;
		mInflate = LayoutInflater.from(context);
	}


	/**
	 * Returns false and leaves mEntity and the list untouched when the entity is null or an empty
	 * List, so callers can skip an empty header; otherwise stores the entity before getView builds
	 * the view.
	 */
	public boolean fillView(T entity, ListView listView) {
		if (entity == null) {
			return false;
		}
		else if (entity instanceof List) {
			// Raw List cast: any List entity counts, whatever its element type.
			if (((List) entity).size() == 0) {
				return false;
			}
		}


		mEntity = entity;

		getView(entity,listView);

		return true;
	}


	/**
	 * listView add headerview or footerview
	 * @param entity 实体
	 * @param listView ListsView总控件
	 */
	protected abstract void getView(T entity,ListView listView);


}
