/*
 * Searches the Unsplash photo API for a text query and shows the hits in a grid. When one is
 * tapped, it downloads the regular-size image to a fixed local file and passes the file path and
 * author credit to the listener. performSearch starts SearchTask, whose onPreExecute opens the
 * loading dialog and whose onPostExecute parses results, fills the grid and installs the click
 * handler. Each click opens a new dialog and starts ImageDownloadTask, which dismisses it and
 * calls back. The images list, loadingDialog and selectedInfo fields are shared across these
 * steps.
 */
package unsplash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.km.picturequotes.R;

import adapter.ImageGridAdapter;
import model.UnsplashImage;
import listener.ImageSelectionListener;
import app.model.Licence;
import app.quotes.LoadingDialog;
import app.quotes.AppStorage;

public class UnsplashSearchFragment extends Fragment {

    private GridView gridView;
    private TextView infoText;
    private TextView emptyText;
    private ImageGridAdapter adapter;
    private ArrayList<UnsplashImage> images = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private Licence selectedInfo;
    private ImageSelectionListener listener;
    private String query = null;

    /**
     * Needs an attached activity, and the result reflects connectivity only at the moment of the
     * call. Both starting a search and delivering a downloaded image depend on it.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The listener is kept in a field rather than in fragment arguments.
     */
    public static UnsplashSearchFragment newInstance(ImageSelectionListener listener) {
        UnsplashSearchFragment fragment = new UnsplashSearchFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_unsplash_image_search, container, false);
        gridView=view.findViewById(R.id.gridView);
        infoText=view.findViewById(R.id.textview_info1);
        emptyText=view.findViewById(R.id.textview_info2);
        return view;
    }

    /**
     * Builds a fresh adapter each time, so a new search fully replaces the previous grid contents.
     */
    public void showImages(ArrayList<UnsplashImage> imageList){
        adapter=new ImageGridAdapter(getActivity(),R.layout.item_unsplash_row,imageList);
        gridView.setAdapter(adapter);
    }
    /**
     * Every array element becomes an entry even if its urls or user data are missing; absent keys
     * simply leave that property unset. One malformed element aborts the whole parse, and null is
     * returned instead of a partial list.
     */
    public ArrayList<UnsplashImage>  parseImages(JSONArray jsonArray){
        try {
            ArrayList<UnsplashImage> list=new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                UnsplashImage image=new UnsplashImage();
                JSONObject obj=jsonArray.getJSONObject(i);
                if(obj.has("urls")){
                    JSONObject urls=obj.getJSONObject("urls");
                    if(urls.has("thumb")){
                        image.setThumbUrl(urls.getString("thumb"));
                    }
                    if(urls.has("regular")){
                        image.setRegularUrl(urls.getString("regular"));
                    }
                }

                if(obj.has("user")){
                    JSONObject user=obj.getJSONObject("user");
                    if(user.has("name")){
                        image.setUserName(user.getString("name"));
                    }
                    if(user.has("links")){
                        JSONObject linkJsonObject=user.getJSONObject("links");
                        if(linkJsonObject.has("html")){
                            image.setUserLink(linkJsonObject.getString("html"));
                        }
                    }

                }
                list.add(image);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    public void performSearch(String input){
        // Surrounding whitespace is dropped, so "  cats " searches for "cats" and an input of only
        // spaces is treated as empty. The query is kept in a field because SearchTask reads it on
        // its background thread.
        query=input.trim();
        if(query!=null && query.length()>0) {
            if(isNetworkAvailable()){
                new SearchTask().execute();
            }else{
                Toast.makeText(getActivity(),getString(R.string.msg_check_internet_connection),Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(getActivity(),getString(R.string.msg_enter_text_for_search),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The parsed response is kept in a field so the background fetch can hand it to onPostExecute.
     * It stays null on any failure.
     */
    public class SearchTask extends AsyncTask<Void,Void,Void>{
        JSONObject response;
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                URL url=new URL("https://api.unsplash.com/search/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&query="
                        +URLEncoder.encode(query)+"&safesearch=true");
                URLConnection connection= url.openConnection();
                StringBuilder builder=new StringBuilder();
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line="";
                while((line=bufferedReader.readLine())!=null){
                    builder.append(line);
                }
                bufferedReader.close();
                System.out.println("Builder string => "+builder.toString());
                response=new JSONObject(builder.toString());

            }catch (Exception ex){}
            // Any network or JSON failure above is swallowed and leaves response null, so
            // onPostExecute then only dismisses the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }
            if(response!=null){
                try {
                    JSONArray jsonArray=response.getJSONArray("results");
                    // images is replaced here so the click handler below resolves grid positions
                    // against the current results.
                    images=parseImages(jsonArray);
                    showImages(images);
                    System.out.println("Result array length => "+jsonArray.length());
                    // An empty results array shows the empty message while the grid is shown with
                    // no items.
                    if(jsonArray.length()==0){
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    else{
                        emptyText.setVisibility(View.GONE);
                    }
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A new dialog opens per tap; ImageDownloadTask dismisses whichever
                            // dialog this field holds when it finishes.
                            loadingDialog=new LoadingDialog(getActivity());
                            UnsplashImage image=images.get(position);
                            ImageDownloadTask downloadTask=new ImageDownloadTask();
                            // Author credit is captured before the download starts and is handed
                            // to the listener together with the saved path.
                            selectedInfo=new Licence();
                            selectedInfo.setAuthorName(image.getUserName());
                            selectedInfo.setAuthorLink(image.getUserLink());
                            selectedInfo.setSource(222);
                            downloadTask.execute(image.getRegularUrl());
                        }
                    });
                    gridView.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.GONE);
                } catch (JSONException e) {}

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before doInBackground starts, so onPostExecute can dismiss
            // it.
            loadingDialog=new LoadingDialog(getActivity());
        }
    }
    private void setListener(ImageSelectionListener imageSelectionListener) {
        listener=imageSelectionListener;
    }
    private class ImageDownloadTask extends AsyncTask<String,Void,String> {
        String imagePath=null;
        boolean landscape;
        private void saveBitmap(Bitmap bitmap) throws IOException {
            // Same path every time; imagePath stays null when decoding or saving fails, and the
            // listener then receives null.
            String path = AppStorage.getInstance(getContext()).imageDir+"/unsplashsource.png";
            File file = new File(path);
            // Creates the image directory on first use so the output stream can be opened.
            file.getParentFile().mkdirs();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.close();
            imagePath = path;
        }
        @Override
        protected String doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                InputStream inputStream = (InputStream) url.getContent();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if(bitmap!=null) {
                    // Width strictly greater than height counts as landscape, so a square image
                    // does not.
                    landscape = bitmap.getWidth() > bitmap.getHeight();
                    saveBitmap(bitmap);
                }
            } catch (Exception ex) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                // Exceptions here, such as a null activity once the fragment is detached, are
                // swallowed, so neither the callback nor the toast happens in that case.
                getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(loadingDialog!=null){
                                    loadingDialog.dismiss();
                                }
                                // Connectivity is checked again at delivery. If the device went
                                // offline meanwhile, a toast is shown and the listener is not
                                // called, even when the file was already saved.
                                if(isNetworkAvailable()) {
                                    listener.onImageSelected(imagePath, selectedInfo);
                                }else{
                                    Toast.makeText(getContext(), R.string.msg_check_internet_connection, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                );
            } catch (Exception ex) {

            }
        }
    }
}
