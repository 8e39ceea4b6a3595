/*
 * Lets the user pick one image from the device gallery and returns its path to the calling screen.
 * On create it builds a four-column grid, loads the folders through PhotoTools and shows the first
 * folder's photos. Tapping the title opens a bottom sheet of folders, and choosing one swaps both
 * photoList and the grid contents. Tapping a photo returns its path under the "path" extra with
 * RESULT_OK and finishes. photoList is shared by both click handlers, so a grid position always
 * resolves against the folder currently shown.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.PhotoInfo;

import java.util.List;

public class PhotoActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private List<PhotoInfo> photoList;
    private List<PhotoFolderInfo> folderList;
    private PhotoAdapter photoAdapter;
    private PhotoFileAdapter folderAdapter;
    private BottomSheetDialog folderDialog;
    private TextView folderTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // The order matters: initView must find the RecyclerView and title before initAdapter
        // attaches to them, and bindListeners needs photoAdapter to already exist.
        initView();
        initAdapter();
        bindListeners();
    }

    private void showFolderDialog() {
        // Each tap on the title builds a new adapter and dialog, filled from the folderList loaded
        // at creation.
        folderAdapter = new PhotoFileAdapter(this);
        folderDialog = new BottomSheetDialog(this);
        folderDialog.setContentView(R.layout.item_photo_folder);
        RecyclerView mRecyclerView = folderDialog.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(folderAdapter);

        folderAdapter.setList(folderList);
        folderDialog.show();
        folderAdapter.setOnItemClickListener(new OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(Integer position, String tag) {
                folderDialog.dismiss();
                // The position is the folder's index in folderList, because the folder adapter was
                // given that same list.
                folderTitle.setText(folderList.get(position).getFolderName());
                // Replacing the field as well as the adapter's list matters, because the photo
                // click handler indexes into photoList.
                photoList = folderList.get(position).getPhotoList();
                photoAdapter.setList(photoList);
            }
        });
    }

    private void bindListeners() {
        folderTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFolderDialog();
            }
        });

        photoAdapter.setOnItemClickListener(new OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(Integer position, String tag) {
                Intent intent = new Intent();
                intent.putExtra("path", photoList.get(position).getPhotoPath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initAdapter() {
        photoAdapter = new PhotoAdapter(this);
        mRecyclerView.setAdapter(photoAdapter);

        folderList = PhotoTools.getPhotoFolders(this);
        // Index 0 is the all-pictures folder that PhotoTools always adds first, so the grid opens
        // with every image and this call cannot go out of range.
        photoList = folderList.get(0).getPhotoList();
        photoAdapter.setList(photoList);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(manager);
        folderTitle = findViewById(R.id.tv_select);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_photo:
                onBackPressed();
                break;
        }
    }
}
