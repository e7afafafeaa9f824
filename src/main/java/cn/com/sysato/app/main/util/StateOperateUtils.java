/*
 * Applies an updated feed item to a RecyclerView after a comment, a Zan or both change. Each of
 * the three public methods takes the adapter, the row's view holder (possibly null), the adapter
 * position, the new DynamicBase and the backing list. Each one either refreshes just the changed
 * part of a bound row, or replaces the list entry and asks the adapter to rebind the whole row.
 * They differ only in which partial update they call: updateComment, updateZan or
 * updateZanAndComment.
 */
package cn.com.sysato.app.main.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.com.sysato.app.main.adapter.StateAdapter;
import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.bean.DynamicBase;

import java.util.ArrayList;

/**
 * @describe（动态赞和评论操作）
 */

public class StateOperateUtils {

    private LinearLayoutManager linearLayoutManager;
    private StateAdapter stateAdapter;
    private RecyclerView listrecyclerview;
    private ArrayList<DynamicBase> dynamicBases;

    /**
     * Stores the list view, layout manager and adapter; the three update methods take their
     * adapter and list as arguments and do not read these fields.
     */
    public StateOperateUtils(RecyclerView listrecyclerview, LinearLayoutManager linearLayoutManager, StateAdapter forumAdapter) {
        this.listrecyclerview = listrecyclerview;
        this.linearLayoutManager = linearLayoutManager;
        this.stateAdapter = forumAdapter;
        dynamicBases = dynamicBases;
    }


    /**
     * Adapter positions map to list indices with an offset: position 1 uses index 0, and any other
     * position uses position minus 2, so position 5 replaces the entry at index 3. A position of 0
     * gives index -2, which ArrayList.remove rejects with IndexOutOfBoundsException.
     */
    public void notifyDataSetChangedM(StateAdapter stateAdapter, StateAbstractViewHolder abstractViewHolder,
                                      int position, DynamicBase dynamicBase,
                                      ArrayList<DynamicBase> dynamicBasesList) {
                if (abstractViewHolder != null) {
                    if (position == 1) {
                        // getTag goes through String.valueOf, so a null tag becomes the text
                        // "null". That text is not empty, so it falls through to the id comparison
                        // rather than the else branch.
                        String cTag = String.valueOf(abstractViewHolder.itemView.getTag());
                        if (!TextUtils.isEmpty(cTag)) {
                            // A tag equal to the item id means this holder is bound to the same
                            // item, so only updateComment is applied to it and the backing list is
                            // left unchanged.
                            if (dynamicBase.getId().equals(cTag)) {
                                stateAdapter.updateComment(abstractViewHolder, dynamicBase);
                            } else {
                                // Removing before adding at the same index replaces the entry
                                // without changing the list size or shifting the other entries.
                                dynamicBasesList.remove(0);
                                dynamicBasesList.add(0, dynamicBase);
                                // updateItem is given the unshifted adapter position, while the
                                // list was changed at the shifted index.
                                stateAdapter.updateItem(position, dynamicBase);
                            }
                        } else {
                            dynamicBasesList.remove(0);
                            dynamicBasesList.add(0, dynamicBase);
                            stateAdapter.updateItem(position, dynamicBase);
                        }
                    } else {
                        // Same flow as the position-1 branch above, but with list index position
                        // minus 2.
                        String cTag = String.valueOf(abstractViewHolder.itemView.getTag());
                        if (!TextUtils.isEmpty(cTag)) {
                            if (dynamicBase.getId().equals(cTag)) {
                                stateAdapter.updateComment(abstractViewHolder, dynamicBase);
                            } else {
                                dynamicBasesList.remove(position - 2);
                                dynamicBasesList.add(position - 2, dynamicBase);
                                stateAdapter.updateItem(position, dynamicBase);
                            }
                        } else {
                            dynamicBasesList.remove(position - 2);
                            dynamicBasesList.add(position - 2, dynamicBase);
                            stateAdapter.updateItem(position, dynamicBase);
                        }
                    }
                } else {
                    // With no view holder there is nothing to patch in place, so the entry is
                    // always replaced and the row rebound.
                    if (position == 1) {
                        dynamicBasesList.remove(0);
                        dynamicBasesList.add(0, dynamicBase);
                        stateAdapter.updateItem(position, dynamicBase);
                    } else {
                        dynamicBasesList.remove(position - 2);
                        dynamicBasesList.add(position - 2, dynamicBase);
                        stateAdapter.updateItem(position, dynamicBase);
                    }
                }
    }


    /**
     * Same branching and index offset as notifyDataSetChangedM; the only difference is that a
     * holder whose tag matches the item id gets updateZan.
     */
    public void notifyDataSetChangedZ(StateAdapter stateAdapter, StateAbstractViewHolder abstractViewHolder,
                                      int position, DynamicBase dynamicBase,
                                      ArrayList<DynamicBase> dynamicBasesList) {
                if (abstractViewHolder != null) {
                    if (position == 1) {
                        String cTag = String.valueOf(abstractViewHolder.itemView.getTag());
                        if (!TextUtils.isEmpty(cTag)) {
                            // Only the Zan part of the bound row is refreshed, and the list keeps
                            // its current entry.
                            if (dynamicBase.getId().equals(cTag)) {
                                stateAdapter.updateZan(abstractViewHolder, dynamicBase);
                            } else {
                                dynamicBasesList.remove(0);
                                dynamicBasesList.add(0, dynamicBase);
                                stateAdapter.updateItem(position, dynamicBase);
                            }
                        } else {
                            dynamicBasesList.remove(0);
                            dynamicBasesList.add(0, dynamicBase);
                            stateAdapter.updateItem(position, dynamicBase);
                        }
                    } else {
                        String cTag = String.valueOf(abstractViewHolder.itemView.getTag());
                        if (!TextUtils.isEmpty(cTag)) {
                            if (dynamicBase.getId().equals(cTag)) {
                                stateAdapter.updateZan(abstractViewHolder, dynamicBase);
                            } else {
                                dynamicBasesList.remove(position - 2);
                                dynamicBasesList.add(position - 2, dynamicBase);
                                stateAdapter.updateItem(position, dynamicBase);
                            }
                        } else {
                            dynamicBasesList.remove(position - 2);
                            dynamicBasesList.add(position - 2, dynamicBase);
                            stateAdapter.updateItem(position, dynamicBase);
                        }
                    }
                } else {
                    if (position == 1) {
                        dynamicBasesList.remove(0);
                        dynamicBasesList.add(0, dynamicBase);
                        stateAdapter.updateItem(position, dynamicBase);
                    } else {
                        dynamicBasesList.remove(position - 2);
                        dynamicBasesList.add(position - 2, dynamicBase);
                        stateAdapter.updateItem(position, dynamicBase);
                    }
                }


    }

    /**
     * Same branching and index offset as notifyDataSetChangedM, with updateZanAndComment applied
     * when the holder's tag matches the item id, for a change to both parts at once.
     */
    public void notifyDataSetChangedZM(StateAdapter stateAdapter, StateAbstractViewHolder abstractViewHolder,
                                       int position, DynamicBase dynamicBase,
                                       ArrayList<DynamicBase> dynamicBasesList) {
                if (abstractViewHolder != null) {
                    if (position == 1) {
                        String cTag = String.valueOf(abstractViewHolder.itemView.getTag());
                        if (!TextUtils.isEmpty(cTag)) {
                            if (dynamicBase.getId().equals(cTag)) {
                                // Both parts are refreshed together on the bound row, and the
                                // backing list is not touched.
                                stateAdapter.updateZanAndComment(abstractViewHolder, dynamicBase);
                            } else {
                                dynamicBasesList.remove(0);
                                dynamicBasesList.add(0, dynamicBase);
                                stateAdapter.updateItem(position, dynamicBase);
                            }
                        } else {
                            dynamicBasesList.remove(0);
                            dynamicBasesList.add(0, dynamicBase);
                            stateAdapter.updateItem(position, dynamicBase);
                        }
                    } else {
                        String cTag = String.valueOf(abstractViewHolder.itemView.getTag());
                        if (!TextUtils.isEmpty(cTag)) {
                            if (dynamicBase.getId().equals(cTag)) {
                                stateAdapter.updateZanAndComment(abstractViewHolder, dynamicBase);
                            } else {
                                dynamicBasesList.remove(position - 2);
                                dynamicBasesList.add(position - 2, dynamicBase);
                                stateAdapter.updateItem(position, dynamicBase);
                            }
                        } else {
                            dynamicBasesList.remove(position - 2);
                            dynamicBasesList.add(position - 2, dynamicBase);
                            stateAdapter.updateItem(position, dynamicBase);
                        }
                    }
                } else {
                    // As in the other two methods, a null holder always leads to replacing the
                    // list entry and calling updateItem.
                    if (position == 1) {
                        dynamicBasesList.remove(0);
                        dynamicBasesList.add(0, dynamicBase);
                        stateAdapter.updateItem(position, dynamicBase);
                    } else {
                        dynamicBasesList.remove(position - 2);
                        dynamicBasesList.add(position - 2, dynamicBase);
                        stateAdapter.updateItem(position, dynamicBase);
                    }
                }

    }


}
