/*
 * Lists the files in the Pixel folder of external storage in a grid, sorted by newest modification
 * first, and loads each cell's image with Glide. A tap opens the saved screen with the tapped
 * file's absolute path as the "path" extra. The list is filled once in onCreate and is the list
 * the adapter shows, so a grid position indexes it directly.
 */
package com.telmelix.cat.face.editor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telmelix.cat.face.editor.CatFace_activities.CatFace_SavedActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * My album: a grid of the pictures the editor saved under Pixel, newest first; a tap opens one in
 * the saved screen.
 */
public class CatFace_GalleryImaegActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared by the adapter and onItemClick; only onCreate adds to it or sorts it, so adapter
     * positions and list indexes stay the same.
     */
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_face_activity_gallery);

        // The same folder the editor saves into; it is missing until the first save.
        File[] saved = new File(Environment.getExternalStorageDirectory() + "/Pixel").listFiles();
        // listFiles returns null when the folder is missing or is not a directory, which leaves
        // the list and the grid empty.
        if (saved != null) {
            files.addAll(Arrays.asList(saved));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // Comparing second against first gives descending order: a file modified at
                // 2,000,000,000 ms comes before one at 1,000,000,000 ms.
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });

        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(new ArrayAdapter<File>(this, R.layout.cat_face_sticker_item, files) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused as it is; a new one is inflated only when none is
                // passed in.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.cat_face_sticker_item, parent, false);
                }
                Glide.with(CatFace_GalleryImaegActivity.this).load(getItem(position))
                        .into((ImageView) view.findViewById(R.id.imgSticker));
                return view;
            }
        });
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, CatFace_SavedActivity.class);
        intent.putExtra("path", files.get(position).getAbsolutePath());
        startActivity(intent);
    }
}
