/*
 * Shows one page of car image paths in a three-column vertical grid. newInstance packs the page
 * number and image list into the arguments bundle. onCreate and initView both read them back, and
 * initView falls back to page 1 and an empty list. initView then hands the list, the page number
 * and the host's DragPhotoOperation listener to a PageAdapter bound to the RecyclerView. onAttach
 * runs before onCreateView, so the listener is already set when the adapter gets it.
 */
package com.seltanix.activity.carsource.publishcar;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltanix.R;
import com.seltanix.activity.carsource.adapter.DragPhotoOperation;
import com.seltanix.activity.fragment.BaseFragment;
import com.seltanix.common.utils.LogUtil;

import java.util.ArrayList;

/**
 * One page of the car image grid.
 */
public class CarImgFragment extends BaseFragment {

	private static final String TAG = CarImgFragment.class.getSimpleName();

	private View rootView;
	private RecyclerView recyclerView;
	private PageAdapter pageAdapter;

	private int pageIndex;
	private ArrayList<String> images;

	private DragPhotoOperation operationListener;

	/**
	 * Values go in the arguments bundle rather than fields, so they are still there when the
	 * framework recreates the fragment through the empty constructor.
	 */
	public static CarImgFragment newInstance(int pageIndex, ArrayList<String> images) {
		CarImgFragment fragment = new CarImgFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", pageIndex);
		bundle.putStringArrayList("images", images);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment; data comes
	 * from the arguments instead.
	 */
	public CarImgFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			pageIndex = getArguments().getInt("pageIndex");
			images = getArguments().getStringArrayList("images");
		}
	}



	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Fails at attach time if the host cannot receive photo operations, rather than later when
		// the adapter would use a null listener.
		if (context instanceof DragPhotoOperation) {
			operationListener = (DragPhotoOperation) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement operationListener");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LogUtil.e(TAG, "onCreateView…………");
		rootView = inflater.inflate(R.layout.addcar_img_page, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		LogUtil.e(TAG, "initView");

		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler1);
		GridLayoutManager ll = new GridLayoutManager(getActivity(), 3, OrientationHelper.VERTICAL, false);
		recyclerView.setLayoutManager(ll);
		// Read again with a default of 1, so a fragment created without newInstance's page number
		// still acts as the first page.
		pageIndex = getArguments().getInt("pageIndex", 1);
		images = getArguments().getStringArrayList("images");
		// A missing list becomes empty, so the adapter never receives null.
		if(images == null){
			images = new ArrayList<>();
		}
		pageAdapter = new PageAdapter(getActivity(), images, pageIndex);
		pageAdapter.setOperationListener(operationListener);

		recyclerView.setAdapter(pageAdapter);
		recyclerView.getAdapter().notifyDataSetChanged();
		LogUtil.e(TAG, "initView 调用完成");
	}


}
