/*
 * Lets the user search for a bank branch and pick one. processLogic asks CommonInfoEngine for the
 * branch list, which comes back asynchronously as a BankBranchListEvent. The result is stored in
 * branches and filtered into shown and names on every keystroke. The ListView's adapter is bound
 * to names, so each filter pass only needs notifyDataSetChanged. A tap maps the row position back
 * through shown to the chosen branch.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.SingleBranchAdapter;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.BankBranchInfo;
import com.talnerex.licaifan.engine.CommonInfoEngine;
import com.talnerex.licaifan.event.BankBranchListEvent;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 开户支行搜索, opened from AddBankFragment's branch field with bank_id, province_id and city_id.
 * It lists the branches of that bank and city, filtered by the typed words. A tap hands the branch
 * back as a CommonEvent with code 305 and "name&shortname", then closes.
 */
public class AddBankBranchSeachFragment extends BaseFragment {

	private TitleView title;
	private EditText et_keyword;
	private ListView listview;
	private CommonInfoEngine engine;
	private String bankId, provinceId, cityId;
	/**
	 * Holds the full list from the last successful response; it is replaced, never appended to.
	 */
	private List<BankBranchInfo> branches = new ArrayList<BankBranchInfo>();
	/**
	 * Stays index-aligned with names, so onItemClick can turn a row position into the
	 * BankBranchInfo behind it.
	 */
	private List<BankBranchInfo> shown = new ArrayList<BankBranchInfo>();
	/**
	 * This is the adapter's own backing list: filter must change it in place, because assigning a
	 * new list would leave the adapter showing the old one.
	 */
	private List<String> names = new ArrayList<String>();
	private SingleBranchAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_addbank_branch_search);
	}

	@Override
	protected void initConfig() {
		engine = BeanFactory.getImpl(CommonInfoEngine.class);
		// The host activity's intent must carry extras; getExtras returns null when it has none,
		// and the reads below would then throw.
		Bundle extras = getActivity().getIntent().getExtras();
		bankId = extras.getString("bank_id");
		provinceId = extras.getString("province_id");
		cityId = extras.getString("city_id");
	}

	@Override
	protected void findViewById() {
		title = (TitleView) parentView.findViewById(R.id.titleview);
		et_keyword = (EditText) parentView.findViewById(R.id.et_keyword);
		listview = (ListView) parentView.findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		et_keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filter();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BankBranchInfo info = shown.get(position);
				// Posted before finish, so a subscriber on the calling screen receives it while
				// that screen is still registered.
				EventBus.getDefault().post(new CommonEvent(new Message(305, info.getName() + "&" + info.getShortname())));
				getActivity().finish();
			}
		});
	}

	@Override
	protected void initView() {
		TitleManager.getInstance().setTitleView(title)
				.configLLM(R.drawable.lcf_icon_backicon, "返回", "选择开户支行")
				.pressLeftBack(getActivity());
		// Created before setListener and processLogic run, so filter always finds a non-null
		// adapter.
		adapter = new SingleBranchAdapter(getActivity(), names);
		listview.setAdapter(adapter);
	}

	@Override
	protected void processLogic() {
		// Starts the asynchronous load; the rows appear only when onEventMainThread gets the
		// reply.
		engine.getBankBranch(getActivity(), bankId, provinceId, cityId);
	}

	/** Shows the branches whose short or full name holds the typed text. */
	private void filter() {
		// Trimmed, so whitespace-only input counts as empty and shows every branch.
		String key = et_keyword.getText().toString().trim();
		shown.clear();
		names.clear();
		for (BankBranchInfo info : branches) {
			// A null short or full name becomes "". Such a field matches only when the key is
			// empty, because a non-empty key is never contained in "".
			String shortname = info.getShortname() == null ? "" : info.getShortname();
			String name = info.getName() == null ? "" : info.getName();
			// The match is a case-sensitive substring test on either name. For example, key "东城"
			// keeps a branch whose full name contains it, even if its short name does not.
			if (key.length() == 0 || shortname.contains(key) || name.contains(key)) {
				shown.add(info);
				names.add(shortname);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Runs on the main thread because the handler touches views. A successful reply replaces the
	 * list and re-applies the current text. A failed reply keeps the old rows and shows the
	 * server's message.
	 */
	public void onEventMainThread(BankBranchListEvent event) {
		if (event.getMsg().isSuccess()) {
			branches.clear();
			if (event.getInfos() != null) {
				branches.addAll(event.getInfos());
			}
			filter();
		} else {
			Toas.showShortToast(getActivity(), event.getMsg().getRspString());
		}
	}
}
