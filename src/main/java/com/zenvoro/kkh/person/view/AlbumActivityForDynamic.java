/*
 * Reuses the comment album picker, changing only the selection label to show selectedNum out of 9
 * and building the grid adapter on Bimp.tempSelectBitmap.
 */
package com.zenvoro.kkh.person.view;

import com.zenvoro.kkh.album.AlbumActivityForComment;
import com.zenvoro.kkh.album.AlbumGridViewAdapterForComment;
import com.zenvoro.kkh.album.Bimp;

public class AlbumActivityForDynamic extends AlbumActivityForComment{
    @Override
    protected void setSelectedNum() {
        selectText.setText("已选"+selectedNum+ "/9张图片");
    }

    @Override
    protected void initGridImageAdapter(){
        gridImageAdapter = new AlbumGridViewAdapterForComment(this,dataList, Bimp.tempSelectBitmap);
    }
    @Override
    public int getPhotoNum(){
        return super.getPhotoNum();
    }
}
