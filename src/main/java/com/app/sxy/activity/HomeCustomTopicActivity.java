/*
 * Picker for the home-page topic, built from three parallel arrays on AppApplication: picture key,
 * id and name. The id stored under "home_topic_type" marks the initially selected topic, and
 * tapping a cell moves the single selection. Confirming saves the id and picture key to SharePref,
 * rewrites ListenerTopic rows and returns RESULT_OK. Cancel or a tap on the outer layout closes
 * without saving.
 */
package com.app.sxy.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.model.ListenerTopic;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeCustomTopicActivity extends BaseActivity {
    private GridView gridViewTopic;
    private CustomTopicAdapter adapter;
    /**
     * Begins as the stored id, so confirming without a tap saves the same id back.
     */
    private String selectedId;
    private String pic;
    private String topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_custom_topic);
        selectedId = SharePref.getInstance().getString("home_topic_type");
        gridViewTopic = (GridView) findViewById(R.id.gridView_topic);
        adapter = new CustomTopicAdapter(this);
        gridViewTopic.setAdapter(adapter);

        // Must run after the adapter is attached and after selectedId is read, because it compares
        // each topic id against selectedId.
        initTopic();
        gridViewTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                // Every item is cleared before the tapped one is set, so at most one topic is
                // marked selected at a time.
                for (int i = 0; i < parent.getAdapter().getCount(); i++) {
                    ((Topic) parent.getAdapter().getItem(i)).setIsSelected(false);
                }
                Topic topic = (Topic) parent.getAdapter().getItem(position);
                topic.setIsSelected(true);
                adapter.notifyDataSetChanged();
                selectedId = topic.topicId;
                // pic also starts as the stored topic's picture (initTopic), so confirming
                // without a tap keeps the stored id and picture together.
                pic = topic.getTopic();
            }
        });

        Button sureButton = (Button) findViewById(R.id.topicSure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both keys are written together. If no stored id matched in initTopic and nothing
                // was tapped, pic is still null at this point.
                SharePref.getInstance().saveString("home_topic_type", selectedId);
                SharePref.getInstance().saveString("home_topic_pic", pic);

                // Every row returned for "1" is marked canMove and saved before the two update
                // calls. Both updates pass "1" and false, first for id "1" and then for the chosen
                // id.
                List<ListenerTopic> list = ListenerTopic.getAllData("1");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).canMove = true;//先解锁，把1的位置换到别的位置
                    list.get(i).save();
                }
                ListenerTopic.update("1", "1", false);
                ListenerTopic.update(selectedId, "1", false);
                // RESULT_OK is set only on this path; cancel and the outer-layout tap finish
                // without a result, so the caller gets RESULT_CANCELED.
                HomeCustomTopicActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }
        });
        Button cancelButton = (Button) findViewById(R.id.topicCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        RelativeLayout layoutCustom = (RelativeLayout) findViewById(R.id.layout_custom);
        layoutCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    private void initTopic() {
        List<Topic> list = new ArrayList<Topic>();
        // Only the picture array is null-checked and its length bounds the loop, so
        // homePageTheme_value and homePageTheme must be at least as long. If the picture array is
        // null, the grid stays empty.
        if (AppApplication.homePageTheme_picture != null) {
            for (int i = 0; i < AppApplication.homePageTheme_picture.length; i++) {
                final Topic topic = new Topic();
                topic.setTopic(AppApplication.homePageTheme_picture[i]);
                topic.setTopicId(AppApplication.homePageTheme_value[i]);
                topic.setTopicName(AppApplication.homePageTheme[i]);
                // With no stored id yet, selectedId is null, nothing matches, and no topic starts
                // selected.
                if (topic.getTopicId().equals(selectedId)) {
                    topic.setIsSelected(true);
                    pic = topic.getTopic();
                }
                list.add(topic);
            }
        }
        adapter.addItem(list);
    }

    class CustomTopicAdapter extends ABaseAdapter<Topic, ViewHolder> {

        int mCount = 0;

        public CustomTopicAdapter(Context context) {
            super(context);

        }

        @Override
        protected int getItemLayoutViewId(final int position) {
            return R.layout.item_custom_topic;
        }

        @Override
        protected ViewHolder getVieHolder(final View view, final int position) {
            return new ViewHolder(view);
        }

        @Override
        protected void setViewHanlder(final ViewHolder viewHolder, final Topic entity, final int position) {
            // The image name is the picture key plus a state suffix: key "a" loads "a_select.png"
            // when selected and "a_unselect.png" otherwise, under the home_topic image folder.
            if (entity.isSelected) {
                ImageLoader.getInstance().displayImage("http://img.example/images/home_topic/" + entity.getTopic()
                        + "_select.png", viewHolder.img);
            } else {
                ImageLoader.getInstance().displayImage("http://img.example/images/home_topic/" + entity.getTopic()
                        + "_unselect.png", viewHolder.img);
            }
            viewHolder.tvType.setText(entity.getTopicName());

        }
    }

    class ViewHolder extends BaseViewHolder {
        ImageView img;
        TextView tvType;

        public ViewHolder(final View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            tvType = (TextView) view.findViewById(R.id.tv_type);
        }
    }

    /**
     * One grid cell: topic is the picture key used to build image URLs, topicId is the value saved
     * on confirm, and topicName is the label. isSelected drives which image variant is drawn.
     */
    public class Topic {
        private String topicName;
        private String topicId;
        private String topic;
        private boolean isSelected;

        public Topic() {
            super();
        }

        /**
         * Sets only the picture key and id; the name stays null and the cell starts unselected.
         */
        public Topic(String topic, String topicId) {
            this.topicId = topicId;
            this.topic = topic;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(final String topicName) {
            this.topicName = topicName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(final boolean isSelected) {
            this.isSelected = isSelected;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(final String topicId) {
            this.topicId = topicId;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(final String topic) {
            this.topic = topic;
        }

    }
}
