/*
 * Renders a search result page as a vertical list of sections, one row per SearchTypeBean whose
 * type picks tags (0), group chats (1), contacts (2) or chat records (3). Every row inflates the
 * same layout and fills a nested RecyclerView with one of four child adapters held by this class,
 * each fed from a list field that is cleared and refilled on each bind. When Seach_Source is 0 a
 * section shows at most three entries and a "more" row; any other value shows all of them. Item
 * and head clicks inside a child list are forwarded to this adapter's listeners with the section
 * type, while the more listener is read at bind time and so must be set before rows are bound.
 */
package cn.com.sysato.app.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.SearchTypeBean;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.UserGroup;

import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.ArrayList;
import java.util.List;

public class SeachAllAdapter extends RecyclerView.Adapter<SeachAllHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Sections in display order, held by reference rather than copied; must be non-null because
     * getItemCount reads its size.
     */
    private List<SearchTypeBean> mDatas;
    private OnItemClickLister mOnItemClickLister;
    private OnHeadClickLister mOnHeadClickLister;
    /**
     * Scratch lists shared by every row of the same type: each bind clears one and refills it from
     * the row's bean, and the matching child adapter shows it, so the last bind of a type decides
     * what that adapter holds.
     */
    private List<SearchTypeBean.UserTagsBean> userTagsBeans = new ArrayList<>();
    private List<UserGroup> userGroups = new ArrayList<>();
    private List<EaseUser> easeUsers = new ArrayList<>();
    private List<MsgIndexRecord> msgIndexRecords = new ArrayList<>();
    /**
     * Search text handed to the tag, group and contact adapters.
     */
    String poiString;
    /**
     * Display mode: 0 means a summary with at most three entries per section plus a more row; any
     * other value shows full lists and hides the more text.
     */
    private int Seach_Source;
    /**
     * One child adapter per section type, reused across rows; the message adapter is created
     * lazily on the first bind of a type 3 row.
     */
    private SeachTagAdapter seachTagAdapter;
    private SeachTeamAdapter seachTeamAdapter;
    private SeachContactAdapter seachContactAdapter;
    private SeachMessageAdapter seachMessageAdapter;
    private OnMoreClickLister mOnMoreClickLister;

    /**
     * The child adapter fields are still null when the constructor runs, so the tag, group and
     * contact adapters are created here around the shared scratch lists and the current search
     * text.
     */
    public SeachAllAdapter(List<SearchTypeBean> mDatas, Context mContext, String poiString, int Seach_Source) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.poiString = poiString;
        this.Seach_Source = Seach_Source;
        mInflater = LayoutInflater.from(mContext);
        if (seachTagAdapter == null) {
            seachTagAdapter = new SeachTagAdapter(userTagsBeans, mContext, poiString);
        } else {
            seachTagAdapter.notifyDataSetChanged();
        }
        if (seachTeamAdapter == null) {
            seachTeamAdapter = new SeachTeamAdapter(userGroups, mContext, poiString);
        } else {
            seachTeamAdapter.notifyDataSetChanged();
        }
        if (seachContactAdapter == null) {
            seachContactAdapter = new SeachContactAdapter(easeUsers, mContext, poiString);
        } else {
            seachContactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * type is the section type, position the outer row captured when the row was bound, and
     * childPosition the entry's position inside the nested list.
     */
    public interface OnItemClickLister {
        void onItemClick(View view, int type, int position, int childPosition);
    }

    public void setOnItemClickLister(OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }

    /**
     * Unlike item clicks, head clicks carry no outer row position, only the section type and the
     * entry's position in the nested list.
     */
    public interface OnHeadClickLister {
        void onHeadClick(View view, int type, int position);
    }

    public void setOnHeadClickLister(OnHeadClickLister lister) {
        mOnHeadClickLister = lister;
    }

    /**
     * Read when a row is bound, so setting it later only affects rows bound afterwards.
     */
    public void setOnMoreClickLister(OnMoreClickLister lister) {
        mOnMoreClickLister = lister;
    }

    @Override
    public SeachAllHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every section uses this one layout and is
        // specialised in onBindViewHolder.
        View view = mInflater.inflate(R.layout.search_all_item, parent, false);
        SeachAllHolder holder = new SeachAllHolder(view);
        return holder;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final SeachAllHolder holder, final int position) {
        final SearchTypeBean searchTypeBean = mDatas.get(position);
        // A fresh vertical LinearLayoutManager is attached on each bind, so a recycled holder does
        // not keep the previous one.
        LinearLayoutManager linearmanager = new LinearLayoutManager(mContext);
        holder.recyclerView.setLayoutManager(linearmanager);
        // Types outside 0 to 3 match no case and leave the recycled holder's views as they were;
        // only the more handler is still set afterwards.
        final int type = searchTypeBean.getType();
        switch (type) {
            case 0:
                // In summary mode the more text is set per section; in full mode it is hidden.
                if (Seach_Source == 0) {
                    holder.more_text.setText("查看更多相关信息");
                } else {
                    holder.more_text.setVisibility(View.GONE);
                }
                // A null or empty tag list hides the whole section.
                if (searchTypeBean.getTagList() != null && searchTypeBean.getTagList().size() > 0) {
                    holder.title_text.setText("标签");
                    holder.layout.setVisibility(View.VISIBLE);
                    userTagsBeans.clear();
                    // With Seach_Source 0 each section shows at most three entries plus a "more" link
                    if (Seach_Source == 0) {
                        // For example five tags give subList(0, 3), the first three, and show the
                        // more row; exactly three tags take all three and hide it.
                        if (searchTypeBean.getTagList().size() > 3) {
                            holder.more_layout.setVisibility(View.VISIBLE);
                            userTagsBeans.addAll(searchTypeBean.getTagList().subList(0, 3));
                        } else {
                            holder.more_layout.setVisibility(View.GONE);
                            userTagsBeans.addAll(searchTypeBean.getTagList());
                        }
                    } else {
                        holder.more_layout.setVisibility(View.GONE);
                        userTagsBeans.addAll(searchTypeBean.getTagList());
                    }
                    holder.recyclerView.setAdapter(seachTagAdapter);
                    // updateDate hands the shared scratch list back to the adapter and refreshes
                    // it.
                    seachTagAdapter.updateDate(userTagsBeans);
                    // The listeners are set again on every bind so they capture this row's type
                    // and position; the last bound row of this type decides what the shared
                    // adapter reports.
                    seachTagAdapter.setOnItemClickLister(new SeachTagAdapter.OnItemClickLister() {
                        @Override
                        public void onItemClick(View view, int i) {
                            if (mOnItemClickLister != null) {
                                mOnItemClickLister.onItemClick(view, type, position, i);
                            }
                        }
                    });
                    seachTagAdapter.setOnHeadClickLister(new SeachTagAdapter.OnHeadClickLister() {
                        @Override
                        public void onHeadClick(View view, int i) {
                            if (mOnHeadClickLister != null) {
                                mOnHeadClickLister.onHeadClick(view, type, i);
                            }
                        }
                    });
                } else {
                    holder.layout.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (Seach_Source == 0) {
                    holder.more_text.setText("查看更多群聊");
                } else {
                    holder.more_text.setVisibility(View.GONE);
                }
                // A null or empty group list hides the whole section.
                if (searchTypeBean.getUserGroups() != null && searchTypeBean.getUserGroups().size() > 0) {
                    holder.title_text.setText("群聊");
                    holder.layout.setVisibility(View.VISIBLE);
                    userGroups.clear();
                    if (Seach_Source == 0) {
                        if (searchTypeBean.getUserGroups().size() > 3) {
                            userGroups.addAll(searchTypeBean.getUserGroups().subList(0, 3));
                            holder.more_layout.setVisibility(View.VISIBLE);
                        } else {
                            userGroups.addAll(searchTypeBean.getUserGroups());
                            holder.more_layout.setVisibility(View.GONE);
                        }
                    } else {
                        userGroups.addAll(searchTypeBean.getUserGroups());
                        holder.more_layout.setVisibility(View.GONE);
                    }
                    holder.recyclerView.setAdapter(seachTeamAdapter);
                    seachTeamAdapter.updateDate(userGroups);
                    seachTeamAdapter.setOnItemClickLister(new SeachTeamAdapter.OnItemClickLister() {
                        @Override
                        public void onItemClick(View view, int i) {
                            if (mOnItemClickLister != null) {
                                mOnItemClickLister.onItemClick(view, type, position, i);
                            }
                        }
                    });
                    seachTeamAdapter.setOnHeadClickLister(new SeachContactAdapter.OnHeadClickLister() {
                        @Override
                        public void onHeadClick(View view, int i) {
                            if (mOnHeadClickLister != null) {
                                mOnHeadClickLister.onHeadClick(view, type, i);
                            }
                        }
                    });
                } else {
                    holder.layout.setVisibility(View.GONE);
                }

                break;
            case 2:
                if (Seach_Source == 0) {
                    holder.more_text.setText("查看更多联系人");
                } else {
                    holder.more_text.setVisibility(View.GONE);
                }
                // Unlike the other sections, title and visibility are set before the emptiness
                // check; an empty contact list still reaches the else branch that hides the
                // layout.
                holder.title_text.setText("联系人");
                holder.layout.setVisibility(View.VISIBLE);
                if (searchTypeBean.getEaseUsers() != null && searchTypeBean.getEaseUsers().size() > 0) {
                    easeUsers.clear();
                    if (Seach_Source == 0) {
                        if (searchTypeBean.getEaseUsers().size() > 3) {
                            holder.more_layout.setVisibility(View.VISIBLE);
                            easeUsers.addAll(searchTypeBean.getEaseUsers().subList(0, 3));
                        } else {
                            holder.more_layout.setVisibility(View.GONE);
                            easeUsers.addAll(searchTypeBean.getEaseUsers());
                        }
                    } else {
                        holder.more_layout.setVisibility(View.GONE);
                        easeUsers.addAll(searchTypeBean.getEaseUsers());
                    }
                    holder.recyclerView.setAdapter(seachContactAdapter);
                    seachContactAdapter.updateDate(easeUsers);
                    seachContactAdapter.setOnItemClickLister(new SeachContactAdapter.OnItemClickLister() {
                        @Override
                        public void onItemClick(View view, int i) {
                            if (mOnItemClickLister != null) {
                                mOnItemClickLister.onItemClick(view, type, position, i);
                            }
                        }
                    });
                    seachContactAdapter.setOnHeadClickLister(new SeachContactAdapter.OnHeadClickLister() {
                        @Override
                        public void onHeadClick(View view, int i) {
                            if (mOnHeadClickLister != null) {
                                mOnHeadClickLister.onHeadClick(view, type, i);
                            }
                        }
                    });
                } else {
                    holder.layout.setVisibility(View.GONE);
                }

                break;
            case 3:
                if (Seach_Source == 0) {
                    holder.more_text.setText("查看更多聊天记录");
                } else {
                    holder.more_text.setVisibility(View.GONE);
                }
                // A null or empty message list hides the whole section.
                if (searchTypeBean.getEmMessages() != null && searchTypeBean.getEmMessages().size() > 0) {
                    holder.title_text.setText("聊天记录");
                    holder.layout.setVisibility(View.VISIBLE);
                    msgIndexRecords.clear();
                    if (Seach_Source == 0) {
                        if (searchTypeBean.getEmMessages().size() > 3) {
                            holder.more_layout.setVisibility(View.VISIBLE);
                            msgIndexRecords.addAll(searchTypeBean.getEmMessages().subList(0, 3));
                        } else {
                            holder.more_layout.setVisibility(View.GONE);
                            msgIndexRecords.addAll(searchTypeBean.getEmMessages());
                        }
                    } else {
                        holder.more_layout.setVisibility(View.GONE);
                        msgIndexRecords.addAll(searchTypeBean.getEmMessages());
                    }
                    // Built on first use around the scratch list; later binds hand it the same
                    // list through updateDate.
                    if (seachMessageAdapter == null) {
                        seachMessageAdapter = new SeachMessageAdapter(msgIndexRecords, mContext);
                    } else {
                        seachMessageAdapter.updateDate(msgIndexRecords);
                    }
                    holder.recyclerView.setAdapter(seachMessageAdapter);
                    seachMessageAdapter.setOnItemClickLister(new SeachMessageAdapter.OnItemClickLister() {
                        @Override
                        public void onItemClick(View view, int i) {
                            if (mOnItemClickLister != null) {
                                mOnItemClickLister.onItemClick(view, type, position, i);
                            }
                        }
                    });
                    seachMessageAdapter.setOnHeadClickLister(new SeachContactAdapter.OnHeadClickLister() {
                        @Override
                        public void onHeadClick(View view, int i) {
                            if (mOnHeadClickLister != null) {
                                mOnHeadClickLister.onHeadClick(view, type, i);
                            }
                        }
                    });
                } else {
                    holder.layout.setVisibility(View.GONE);
                }
                break;
        }
        // Runs for every row whichever branch was taken, so a hidden section still gets a more
        // handler.
        setMorelickEvent(holder, type);

    }

    /**
     * Stores the text and pushes it to the contact, tag and group adapters; nothing in this method
     * triggers a rebind, so the new text shows once rows are bound again.
     */
    public void setPoiString(String poiString) {
        this.poiString = poiString;
        seachContactAdapter.setPoiString(poiString);
        seachTagAdapter.setPoiString(poiString);
        seachTeamAdapter.setPoiString(poiString);
    }

    /**
     * Replaces the section list by reference and redraws every row.
     */
    public void updateDate(List<SearchTypeBean> mDatasn) {
        mDatas = mDatasn;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * The handler is only attached when a more listener exists at bind time; the position is read
     * at click time with getLayoutPosition, so it reflects the row's current place rather than the
     * one it was bound at.
     */
    private void setMorelickEvent(final SeachAllHolder holder, final int type) {
        if (mOnMoreClickLister != null) {
            holder.more_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final int position = holder.getLayoutPosition();
                    mOnMoreClickLister.onMoreClick(v, type, position);
                }
            });
        }
    }

    /**
     * type is the section type and position the outer row the more row belongs to.
     */
    public interface OnMoreClickLister {
        void onMoreClick(View view, int type, int position);
    }
}
