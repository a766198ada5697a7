/*
 * Lets the user pick one image from the device gallery, the camera, three online search screens or
 * three recent thumbnails, and always sends it through CropperLibMainActivity before finishing the
 * host activity. Every source ends in startCrop with a content URI, and only the crop result under
 * cropRequestCode sets RESULT_OK and finishes. The licence field is shared state across these
 * steps: online results set it, local picks (recent thumbnails, gallery, camera) clear it, and the
 * crop result attaches it, so it must be set before the crop launches. Failed or empty picks set
 * RESULT_CANCELED on the host but do not finish it.
 */
package app.imagepicker.online;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.km.cropperlibrary.CropperLibMainActivity;
import com.km.gallerylibrary.flickr.FlickerSearchActivity;
import com.km.gallerylibrary.pixabay.PixabayImageSearchActivity;
import com.km.gallerylibrary.unsplash.UnsplashImageSearchActivity;
import com.km.picturequotes.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

import app.model.Licence;
import app.quotes.AppStorage;
import helpers.PermissionHelper;

public class ImageSelectionFragment extends Fragment {
    private View rootView;
    private Activity activity;

    private ImageView recentImage1;
    private ImageView recentImage2;
    private ImageView recentImage3;


    /**
     * Paths behind the three recent thumbnails; a click on a thumbnail does nothing while its path
     * is null or empty.
     */
    private String recentPath1;
    private String recentPath2;
    private String recentPath3;
    private ImageView galleryButton;
    private CardView cameraButton, pixabayButton, unsplashButton, flickrButton;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the sources apart only by
     * these values, so they must stay distinct from each other and from 140, which is also checked
     * there.
     */
    private final int pixabayRequestCode = 121;
    private final int galleryRequestCode = 122;
    private final int flickrRequestCode = 141;
    private final int cropRequestCode = 142;
    private final int unsplashRequestCode = 151;
    /**
     * Content URI of the file the camera is told to write into; openCamera sets it before
     * launching because both the launcher callback and the 140 branch read it afterwards.
     */
    private Uri cameraImageUri;
    /**
     * Licence from the most recent online search result; it is put on the final result intent only
     * when non-null.
     */
    private Licence licence;
    private ImageLoader imageLoader;

    private String appPrefix = "km";

    /**
     * A null or false result, or a missing URI, marks the host as cancelled; otherwise the file
     * the camera wrote at cameraImageUri goes to the cropper.
     */
    private final ActivityResultLauncher<Uri> cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(@Nullable Boolean result) {
                    if (result != null && result && cameraImageUri != null) {
                        licence = null;
                        startCrop(cameraImageUri);
                    } else {
                        activity.setResult(Activity.RESULT_CANCELED);
                    }
                }
            });

    /**
     * Makes an empty .jpg under AppStorage's savePath; createTempFile adds a generated string to
     * the prefix, so repeated calls give distinct files, and it throws IOException when the file
     * cannot be created, which openCamera catches.
     */
    private File createImageFile() throws IOException {

        String imageFileName = getString(R.string.app_name) + System.currentTimeMillis();
        File storageDir = new File(AppStorage.getInstance(requireContext()).savePath);
        // The mkdirs result is ignored; if the directory still does not exist, createTempFile
        // fails with IOException.
        if (!storageDir.exists())
            storageDir.mkdirs();

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Must run after rootView is inflated, which onCreateView ensures; every listener below ends
     * in startActivityForResult or a crop.
     */
    private void setupViews() {
        recentImage1 = rootView.findViewById(R.id.image_view_gallery_recent1);
        recentImage2 = rootView.findViewById(R.id.image_view_gallery_recent2);
        recentImage3 = rootView.findViewById(R.id.image_view_gallery_recent3);

        galleryButton = rootView.findViewById(R.id.actionBtnGallery);
        cameraButton = rootView.findViewById(R.id.btnCamera);

        pixabayButton = rootView.findViewById(R.id.btnPixabay);
        unsplashButton = rootView.findViewById(R.id.btnUnpslash);
        flickrButton = rootView.findViewById(R.id.btnFlickr);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent galleryIntent;

                // Prefer Google Photos when it is installed
                if (PermissionHelper.isAppInstalled(requireContext().getApplicationContext(), "com.google.android.apps.photos")) {
                    galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryIntent.setPackage("com.google.android.apps.photos");
                    galleryIntent.setType("image/*");
                    // resolveActivity guards against an installed package that does not answer an
                    // image GET_CONTENT; in that case the click does nothing instead of throwing
                    // ActivityNotFoundException.
                    if (galleryIntent.resolveActivity(requireContext().getPackageManager()) != null) {
                        startActivityForResult(galleryIntent, galleryRequestCode);
                    }
                } else {
                    // Without that package, any app that handles image GET_CONTENT may answer, and
                    // the same request code routes the result.
                    galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryIntent.setType("image/*");
                    if (galleryIntent.resolveActivity(requireContext().getPackageManager()) != null) {
                        startActivityForResult(galleryIntent, galleryRequestCode);
                    }
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });


        pixabayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three search screens share one branch in onActivityResult, which expects a
                // "path" string extra and an optional "licence" serializable extra.
                Intent pixabayIntent = new Intent(activity, PixabayImageSearchActivity.class);
                startActivityForResult(pixabayIntent, pixabayRequestCode);
            }
        });


        unsplashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent unsplashIntent = new Intent(activity, UnsplashImageSearchActivity.class);
                startActivityForResult(unsplashIntent, unsplashRequestCode);
            }
        });

        flickrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent flickrIntent = new Intent(activity, FlickerSearchActivity.class);
                startActivityForResult(flickrIntent, flickrRequestCode);
            }
        });

        recentImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(recentPath1)) {
                    // Clearing licence keeps one from an earlier online pick from being attached
                    // to a local image.
                    licence = null;
                    startCropFromPath(recentPath1);
                }
            }
        });

        recentImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(recentPath2)) {
                    licence = null;
                    startCropFromPath(recentPath2);
                }
            }
        });

        recentImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(recentPath3)) {
                    licence = null;
                    startCropFromPath(recentPath3);
                }
            }
        });
    }

    /**
     * Wraps a local path in a FileProvider content URI with authority package name +
     * ".FileProvider" so the cropper can read the file; getUriForFile throws
     * IllegalArgumentException when the file lies outside the provider's configured roots. Empty
     * or null paths are ignored and nothing is set on the host.
     */
    private void startCropFromPath(String path) {

        if (!TextUtils.isEmpty(path)) {
            Uri uri = FileProvider.getUriForFile(requireContext(), requireActivity().getPackageName() + ".FileProvider",
                    new File(path));
            startCrop(uri);
        }
    }

    /**
     * The extras use literal string keys, so they must match exactly what the cropper looks up;
     * the image goes in as intent data and the result returns under cropRequestCode.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent(requireContext(), CropperLibMainActivity.class);
        intent.putExtra("icon for back button", R.drawable.ic_back);
        intent.putExtra("icon for shape rotate", R.drawable.ic_crop_rotate);
        intent.putExtra("top bar background", getResources().getColor(R.color.colorPrimary));
        intent.setData(uri);
        startActivityForResult(intent, cropRequestCode);
    }

    /**
     * Keeps the host activity for the setResult and finish calls; a null argument leaves any
     * earlier reference in place.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        rootView = inflater.inflate(R.layout.activity_image_selection_online, parent, false);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

        setupViews();

        return rootView;
    }


    /**
     * The Up (home) item triggers the host's back behaviour; every item, handled or not, still
     * goes to super and its return value is used.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                activity.onBackPressed();
            }
            break;
            default: {
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the output file first and only then launches, because the callback needs
     * cameraImageUri set. If no camera app resolves or the file cannot be created, nothing
     * launches and no result is set; any other exception is logged and swallowed.
     */
    public void openCamera() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(requireContext().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    cameraImageUri = FileProvider.getUriForFile(requireContext(),
                            requireContext().getPackageName() + ".FileProvider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    // The launcher passes the URI to TakePicture, and its Boolean result
                    // arrives in cameraLauncher's callback.
                    cameraLauncher.launch(cameraImageUri);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Only RESULT_OK results are handled, so a cancelled sub-activity leaves the host result
     * untouched. For example, a search result with a path and a licence starts the crop on that
     * file, and when the crop returns RESULT_OK the host finishes with an intent carrying that
     * licence.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pixabayRequestCode || requestCode == unsplashRequestCode
                    || requestCode == flickrRequestCode) {
                if (data != null) {
                    String url = data.getStringExtra("path");
                    // Read before starting the crop so the crop branch can attach it; a missing
                    // extra leaves licence null.
                    licence = (Licence) data.getSerializableExtra("licence");
                    startCropFromPath(url);
                } else {
                    activity.setResult(Activity.RESULT_CANCELED);
                }
            }
            // camera capture result
            else if (requestCode == 140) {
                if (cameraImageUri != null) {
                    licence = null;
                    startCrop(cameraImageUri);
                } else {
                    activity.setResult(Activity.RESULT_CANCELED);
                }
            }
            else if (requestCode == cropRequestCode) {
                // The result carries only the licence; no image URI or data is added here.
                Intent returnIntent = new Intent();
                if (licence != null) {
                    returnIntent.putExtra("licence", licence);
                }
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            } else if (requestCode == galleryRequestCode) {
                // ACTION_GET_CONTENT returns the chosen item as the intent's data URI, which goes
                // straight to the cropper, without the licence of an earlier online pick.
                if (data != null && data.getData() != null) {
                    licence = null;
                    startCrop(data.getData());
                } else {
                    activity.setResult(Activity.RESULT_CANCELED);
                }
            }

        }
    }

    /**
     * Takes no arguments and sets no Bundle, so every instance starts with the same empty state.
     */
    public static ImageSelectionFragment newInstance() {
        return new ImageSelectionFragment();
    }
}
