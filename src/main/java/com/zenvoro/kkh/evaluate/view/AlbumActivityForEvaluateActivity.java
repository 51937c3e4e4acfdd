/*
 * Adapts the comment album picker for evaluations: it shows the selected count against a limit of
 * nine and builds the grid adapter on the shared Bimp.tempSelectBitmap selection list.
 */
package com.zenvoro.kkh.evaluate.view;

import com.zenvoro.kkh.album.AlbumActivityForComment;
import com.zenvoro.kkh.album.AlbumGridViewAdapterForComment;
import com.zenvoro.kkh.album.Bimp;

public class AlbumActivityForEvaluateActivity extends AlbumActivityForComment {
    @Override
    protected void setSelectedNum() {
        selectText.setText("已选" + selectedNum + "/9张图片");
    }

    @Override
    protected void initGridImageAdapter() {
        // EvaluateReportActivity reads this shared selection list after the picker returns and
        // then clears it.
        gridImageAdapter = new AlbumGridViewAdapterForComment(this, dataList, Bimp.tempSelectBitmap);
    }

    @Override
    public int getPhotoNum() {
        return super.getPhotoNum();
    }
}
