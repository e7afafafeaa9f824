/*
 * Shows a list of security questions, each with an answer field, and writes each trimmed,
 * non-empty answer back into its list item. The confirm button passed in starts disabled. It is
 * enabled only when every item in the list holds a non-empty answer. Callers read the filled-in
 * answers through getData, which returns the same list the adapter edits.
 */
package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.EncryptedTopic;

import java.util.List;

public class PayQuestionAdapter extends RecyclerView.Adapter<PayQuestionAdapter.ViewHolder> {


	private LayoutInflater mInflater;
	private List<EncryptedTopic.SecurityProblemsBean> list;
	private Context mcontext;
	private Button btn_ok;

	public PayQuestionAdapter(Context context, List<EncryptedTopic.SecurityProblemsBean> data, Button btn_ok) {
		this.mInflater = LayoutInflater.from(context);
		this.list = data;
		this.mcontext = context;
		this.btn_ok = btn_ok;
		this.btn_ok.setEnabled(false);
	}

	/**
	 * Returns the list given to the constructor, so it carries any answers typed so far.
	 */
	public List<EncryptedTopic.SecurityProblemsBean> getData() {
		return this.list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		View view = mInflater.inflate(R.layout.set_pay_encrypted_item, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		holder.tv_question.setText(list.get(position).getProblem());

		// Removing the previous watcher before setText stops the recycled view's old watcher from
		// writing this item's answer into the item it was last bound to.
		if (holder.answerWatcher != null) {
			holder.et_answer.removeTextChangedListener(holder.answerWatcher);
		}
		holder.et_answer.setText(list.get(position).getAnswer());

		holder.answerWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString().trim())) {

					// Whitespace is trimmed before storing, so "  x " is saved as "x" and an
					// all-space entry counts as empty.
					list.get(position).setAnswer(s.toString().trim());

					boolean isok = true;
					// With three items where two already have answers, filling the third makes
					// every check pass and enables the button.
					for (int i = 0; i < list.size(); i++) {
						if (TextUtils.isEmpty(list.get(i).getAnswer())) {
							isok = false;
						}
					}
					btn_ok.setEnabled(isok);
				} else {
					btn_ok.setEnabled(false);
				}
			}
		};
		holder.et_answer.addTextChangedListener(holder.answerWatcher);

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private TextView tv_question;
		private EditText et_answer;
		/**
		 * Kept on the holder so the next bind can remove it before attaching a new one.
		 */
		private TextWatcher answerWatcher;

		public ViewHolder(View view) {
			super(view);
			tv_question = (TextView) view.findViewById(R.id.tv_question);
			et_answer = (EditText) view.findViewById(R.id.et_answer);

		}
	}

}
