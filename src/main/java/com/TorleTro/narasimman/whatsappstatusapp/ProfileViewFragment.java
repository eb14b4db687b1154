/*
 * Shows a profile built from four strings passed as fragment arguments: an image URL, a name, a
 * page name and a page URL. onCreateView reads them into fields, and displayInformation fills the
 * views, hiding a field whose string is empty. goToFbPage opens the page URL with ACTION_VIEW.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ProfileViewFragment extends Fragment {
    View view;
    ImageView ivProfilePic;
    TextView tvName,tvFbPageNameText,tvFbPageNameCaption;
    Button btnGoToPage;
    private String name,fbPageName,fbPageUrl,mcImageUrl;

    public ProfileViewFragment() {
        // Required empty public constructor
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_profile_view, container, false);
        ivProfilePic=(ImageView)view.findViewById(R.id.ivProfilePic);
        tvName=(TextView)view.findViewById(R.id.tvName);
        tvFbPageNameText=(TextView)view.findViewById(R.id.tvFbPageNameText);
        tvFbPageNameCaption=(TextView)view.findViewById(R.id.tvFbPageNameCaption);
        btnGoToPage=(Button)view.findViewById(R.id.btnGoToPage);
        // The fragment must be created with arguments holding all four keys with non-null values,
        // because each string is compared with "" in displayInformation.
        Bundle bundle=getArguments();
       mcImageUrl=bundle.getString("mcImageUrl");
        name=bundle.getString("name");
        fbPageName=bundle.getString("fbPageName");
        fbPageUrl=bundle.getString("fbPageUrl");
        displayInformation();
        return view;
    }
    private void displayInformation()
    {
        // An empty image URL leaves the ImageView as laid out instead of hiding it.
        if(!mcImageUrl.equals("")) {Glide.with(this).load(mcImageUrl).into(ivProfilePic);}
        if(!name.equals("")) {tvName.setText(name);}else {tvName.setVisibility(View.GONE);}
        // When there is no page name, the caption and the text are hidden together.
        if(!fbPageName.equals("")) {tvFbPageNameText.setText(fbPageName);
        }
        else {
            tvFbPageNameText.setVisibility(View.GONE);
            tvFbPageNameCaption.setVisibility(View.GONE);
        }
        // Hiding the button is the only check on fbPageUrl; goToFbPage parses it as given.
        if(fbPageUrl.equals("")) {btnGoToPage.setVisibility(View.GONE);}
    }
    public void goToFbPage(View view)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(fbPageUrl));
        startActivity(intent);
    }
}
