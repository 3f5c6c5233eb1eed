/*
 * Caches listener lists per topic. The topic model supplies the current topic string, which serves
 * as the ACache key. getCache parses a stored JSON array into ListenerEntity objects and records
 * in isLoadCache whether the list came from the cache. initData must run before getCache or
 * saveCache, because it creates the cache.
 */
package com.app.sxy.fragment.presender;

import android.content.Context;

import com.app.sxy.data.other.ACache;
import com.app.sxy.entity.ListenerEntity;
import com.app.sxy.fragment.view.INewListenerView;
import com.app.sxy.model.NewListenerTopicModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewListenerPresender {

	private Context mContext;

	private INewListenerView mINewListenerView;

	private ACache mListenerCache;

	private NewListenerTopicModel mTopicModel;

	private boolean isLoadCache = false;

	public NewListenerPresender(Context context,
			INewListenerView mINewStrangerView) {
		mContext = context;
		this.mINewListenerView = mINewStrangerView;
		mTopicModel = new NewListenerTopicModel();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		mListenerCache = ACache.get(mContext);
	}

	/**
	 * 取出缓存
	 */
	public ArrayList<ListenerEntity> getCache() {
		JSONArray array = mListenerCache.getAsJSONArray(getCurrentTopicStr());
		if (array != null && array.length() > 0) {
			// An empty stored array counts as a miss: the flag is cleared and null is returned,
			// not an empty list.
			isLoadCache = true;
			return getListEnity(array);
		} else {
			isLoadCache = false;
			return null;
		}
	}

	public ArrayList<ListenerEntity> getListEnity(JSONArray dataList) {
		ArrayList<ListenerEntity> list = new ArrayList<ListenerEntity>();
		for (int i = 0; i < dataList.length(); i++) {
			// An entry that is not a JSON object is printed and skipped, so the result can be
			// shorter than the array.
			try {
				JSONObject jso;
				jso = dataList.getJSONObject(i);
				ListenerEntity entity = new ListenerEntity();
				entity.parse(jso);
				list.add(entity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public boolean isLoadCache() {
		return isLoadCache;
	}

	public void unLoadCahce() {
		isLoadCache = false;
	}

	/**
	 * 缓存列表
	 * 
	 * @param dataList
	 */
	public void saveCache(JSONArray dataList) {
		// Stored under the current topic key with a save time of 3600, so the entry written
		// depends on which topic is current at the time of the call.
		mListenerCache.put(getCurrentTopicStr(), dataList, 3600);
	}

	public int getCurrentTopic() {
		return mTopicModel.getCurrentTopic();
	}

	public void setCurrentTopic(int currentTopic) {
		mTopicModel.setCurrentTopic(currentTopic);
	}

	public String getCurrentTopicStr() {
		return mTopicModel.getCurrentTopicStr();
	}

	public void setCurrentTopicStr(String topic) {
		mTopicModel.setCurrentTopicStr(topic);
	}

	public boolean isQinGanTopic() {
		return mTopicModel.isQinGanTopic();
	}

}
