/*
 * Queries MediaStore for external images, newest first by date taken, and groups those whose files
 * exist and are non-empty into folders keyed by bucket id. The first entry returned is always a
 * made-up folder with id 0, named 所有图片, that holds every kept photo. The bucket folders follow in
 * the order their first photo appears. Each PhotoInfo object is shared by the all-pictures folder
 * and its own bucket folder. If reading throws, the folders built up to that point are still
 * returned.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evnerel.cosmetic.data.entity.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoTools {

    public static List<PhotoFolderInfo> getPhotoFolders(Context context) {
        List<PhotoFolderInfo> list = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATA};

        List<PhotoFolderInfo> folderList = new ArrayList<>();
        // Maps a bucket id to its folder, so later photos from the same bucket join that folder
        // instead of creating a duplicate.
        Map<Integer, PhotoFolderInfo> folderMap = new HashMap<>();
        PhotoFolderInfo photoFolderAll = new PhotoFolderInfo();
        photoFolderAll.setFolderId(0);
        photoFolderAll.setFolderName("所有图片");
        photoFolderAll.setPhotoList(new ArrayList<PhotoInfo>());
        folderList.add(0, photoFolderAll);
        List<String> inPreferQualityList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    "", null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                int nameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                while (cursor.moveToNext()) {
                    int folderId = cursor.getInt(idColumnIndex);
                    String folderName = cursor.getString(nameColumnIndex);
                    int photoColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int photoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String photoPath = cursor.getString(photoColumnIndex);
                    if (inPreferQualityList != null && inPreferQualityList.contains(photoPath)) {
                        continue;
                    }
                    File file = new File(photoPath);
                    // 过滤掉不存在或大小为0的文件
                    if (file.exists() && file.length() > 0) {
                        PhotoInfo photo = new PhotoInfo();
                        photo.setPhotoId(photoId);
                        photo.setPhotoPath(photoPath);
                        //添加所有图片
                        if (photoFolderAll.getCoverPhoto() == null) {
                            photoFolderAll.setCoverPhoto(photo);
                        }
                        photoFolderAll.getPhotoList().add(photo);
                        PhotoFolderInfo folder = folderMap.get(folderId);
                        if (folder == null) {
                            folder = new PhotoFolderInfo();
                            folder.setPhotoList(new ArrayList<PhotoInfo>());
                            folder.setFolderId(folderId);
                            folder.setFolderName(folderName);
                            // A new folder's cover is the photo that created it, which is that
                            // bucket's newest kept image.
                            folder.setCoverPhoto(photo);
                            folderMap.put(folderId, folder);

                            // Buckets are appended after index 0 as they are first seen, so a
                            // bucket holding a newer photo comes before one whose newest photo is
                            // older.
                            folderList.add(folder);
                        }
                        folder.getPhotoList().add(photo);
                    }
                }
            }
        } catch (Exception e) {

        } finally {

            // Runs on success and on failure alike, so the cursor is closed either way.
            if (cursor != null) {
                cursor.close();
            }
        }
        list.addAll(folderList);
        if (inPreferQualityList != null) {
            inPreferQualityList.clear();
        }
        return list;
    }

}
