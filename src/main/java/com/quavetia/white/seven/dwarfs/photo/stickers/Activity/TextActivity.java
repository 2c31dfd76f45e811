/*
 * Lets the user build a piece of styled text and returns it as a PNG image to the caller. onCreate
 * wires the views, fills three galleries from resource arrays (font families, text colours, and a
 * second copy of the colours for shadows), and sets the starting font and colours. The listener
 * fields share state (typeface, textColor, secondTextColor, shadowColor, textSize, shadow offset
 * and radius, and the two mode flags) and redraw textView after each pick or slider move. Text
 * colour is drawn as a vertical LinearGradient shader, which looks solid when both ends match. On
 * done or ok, the layout holding the text is captured into a file in the app's files directory,
 * and its path goes back as the "text_path" extra with RESULT_OK.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.Constants;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.adapter.ColorAdapter;
import com.quavetia.white.seven.dwarfs.photo.stickers.adapter.StyleAdapter;
import com.quavetia.white.seven.dwarfs.photo.stickers.model.StickerGroup;
import com.quavetia.white.seven.dwarfs.photo.stickers.model.StickerLabel;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class TextActivity extends BaseAdActivity {

    /**
     * Views looked up in onCreate. The clickable ones share buttonClickListener, which tells them
     * apart by comparing view references.
     */
    ImageView cancelButton;
    ImageView doneButton;
    Button okButton;
    TextView textView;
    RelativeLayout textViewLayout;
    ImageView inputButton;
    ImageView fontButton;
    
    ImageView textColorButton;
    ImageView textStyleButton;
    LinearLayout fontLayout;
    LinearLayout colorLayout;
    LinearLayout textStyleLayout;
    ImageView normalBoldFontButton;
    ImageView singleColorButton;
    ImageView singleColorSelectedButton;
    ImageView multiColorButton;
    ImageView multiColorSelectedButton;
    /**
     * Each gallery pairs with an adapter and a list whose items carry a visible flag that marks
     * the selected entry.
     */
    Gallery fontGallery;
    StyleAdapter fontAdapter;
    Gallery colorGallery;
    ColorAdapter colorAdapter;
    Gallery shadowColorGallery;
    ColorAdapter shadowColorAdapter;
	/**
	 * The font family picked in fontGallery. It is kept unstyled so that showFontStyleDialog can
	 * apply bold or italic on top of it.
	 */
	private Typeface typeface;
    /**
     * Assigned just before saveTextImage writes to it, so it stays null until done or ok is
     * clicked.
     */
    File outputFile;

    /**
     * The single open dialog, if any. closeDialog removes it before a new one is built.
     */
    private AlertDialog dialog;
    /**
     * Colour strings come from colorArray entries and are read with Color.parseColor, so each must
     * be a form it accepts, such as "#RRGGBB". textColor is the top of the gradient and
     * secondTextColor the bottom.
     */
    private String textColor;
    private String secondTextColor;
    private String shadowColor;
    
    SeekBar sizeSeekBar;
    SeekBar opacitySeekBar;
    SeekBar shadowXYSeekBar;
    SeekBar shadowRadiusSeekBar;
    CheckBox multiColorCheckBox;

    private String tag = getClass().getSimpleName();
    /**
     * Starts at 30 until the size slider moves. It also sets where the gradient starts and ends in
     * applyGradient.
     */
    private int textSize = 30;
    /**
     * One value serves as both the x and y shadow offset.
     */
    private int shadowOffset = 0;
    private int shadowRadius = 0;
    
    /**
     * Chooses which slot a colour gallery tap writes: true sets textColor, false sets
     * secondTextColor.
     */
    private boolean singleColorMode = true;
    /**
     * True draws a single colour; false draws the textColor to secondTextColor gradient. Only the
     * check box changes it.
     */
    private boolean solidColorMode = true;
    
    /**
     * Each entry's text is an asset path given to Typeface.createFromAsset.
     */
    ArrayList<StickerGroup> fontItems = new ArrayList<StickerGroup>();
    ArrayList<StickerLabel> colorItems = new ArrayList<StickerLabel>();
    ArrayList<StickerLabel> shadowColorItems = new ArrayList<StickerLabel>();
    
    View.OnClickListener colorCheckListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Checking shows the two-colour gradient. Unchecking sets textColor at both ends,
			// which draws as solid.
			CheckBox checkBox = (CheckBox) v;
			if(checkBox.isChecked()) {
				solidColorMode = false;
				applyGradient(textColor, secondTextColor);
			} else {
				solidColorMode = true;
				applyGradient(textColor, textColor);
			}
		}
	};
	
    AdapterView.OnItemClickListener fontClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v,  int position, long id) {
			
			// Clears every mark and then sets the tapped one, so exactly one font shows as
			// selected before the list goes back to the adapter.
			for (int i = 0; i < fontItems.size(); i++) {
				fontItems.get(i).visible = false;
			}
			fontItems.get(position).visible = true;
			fontAdapter.setFonts(fontItems);

			// The new family carries no bold or italic, so any style chosen in the style dialog is
			// dropped from the view.
			typeface = Typeface.createFromAsset(getHostActivity().getAssets(), fontAdapter.itemAt(position).text);
			textView.setTypeface(typeface);
		}
    	
    };

    AdapterView.OnItemClickListener textColorClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v,  int position, long id) {
			Log.i("check", "in textcolor text" + position);
			for (int i = 0; i < colorItems.size(); i++) {
				colorItems.get(i).visible = false;
			}
			colorItems.get(position).visible = true;
			colorAdapter.setColors(colorItems);
			
			// Only the active slot changes. In multi-colour mode a tap replaces only the
			// gradient's bottom colour.
			if (singleColorMode) {
				textColor = colorAdapter.itemAt(position).text;
			} else {
				secondTextColor = colorAdapter.itemAt(position).text;
			}
			
			// Redraws with the current solid or gradient choice, whichever slot just changed.
			if (solidColorMode == true) {
				applyGradient(textColor, textColor);
			} else {
				applyGradient(textColor, secondTextColor);
			}
			
			try {
				// Tints the two slot buttons as swatches of the current colours. A parse error is
				// logged rather than thrown.
				singleColorButton.setColorFilter(Color.parseColor(textColor));
				multiColorButton.setColorFilter(Color.parseColor(secondTextColor));
			} catch (Exception e) {
				LogUtils.logException(e);
			}
		}
    	
    };
    
    AdapterView.OnItemClickListener shadowColorClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v,  int position, long id) {
			for (int i = 0; i < shadowColorItems.size(); i++) {
				shadowColorItems.get(i).visible = false;
			}
			shadowColorItems.get(position).visible = true;
			shadowColorAdapter.setColors(shadowColorItems);

			shadowColor = shadowColorAdapter.itemAt(position).text;
			// Removing the shader draws the text flat in textColor, so picking a shadow colour
			// hides any gradient until a text colour or the check box is used again.
			textView.getPaint().setShader(null);
			// The same offset is used for dx and dy, so the shadow moves diagonally: down and
			// right for positive values, up and left for negative ones.
			textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
			textView.setTextColor(Color.parseColor(textColor));
			textView.invalidate();
		}
    	
    };

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // One listener serves four seek bars, told apart by view id.
            int id = seekBar.getId();
            switch (id)
            {
            case R.id.seekBar:
                // Progress is used directly as the size in sp, so progress 0 gives size 0.
                textSize = progress;
                textView.setTextSize(textSize);
                break;
                
            case R.id.textOpacitySeekBar:
            	int opacity = progress;
            	try {
					// Progress 50 gives alpha 0.5. setAlpha fades the whole view, shadow included.
					textView.setAlpha(opacity / 100f);
				} catch (Exception e) {
					LogUtils.logException(e);
				}
            	break;

            case R.id.shadwoXYSeekBar:
            	// Integer division centres the offset on zero. For example, progress 0 gives -10,
            	// 52 gives 52/5 - 10 = 0, and 100 gives 10.
            	shadowOffset = progress / 5 - 10;
                textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                textView.invalidate();
                break;
                
            case R.id.shadowRadiosSeekBar:
            	// Truncates, so progress 0 to 4 gives radius 0, which draws no shadow. Progress 25
            	// gives radius 5.
            	shadowRadius = progress / 5;
                textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
               	textView.invalidate();
                break;
            }
        }
    };


    View.OnClickListener buttonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        	
        	try {
        		// Every click first resets and updates the "Common_Counter" preference and calls
        		// the interstitial and banner helpers, before any button action runs.
        		AppUtils.setIntPreference(getHostActivity(), "Common_Counter", 0);
        		AppUtils.updateCounter(getHostActivity());
			} catch (Exception e) {
				LogUtils.logException(e);
			}
        	tryShowInterstitial();
        	rotateAd();
        	
        	// Request storage permission before handling the click
        	{
        		boolean permissionRequested = false;
        		
    			// Without storage permission, only the permission request is made. The click
    			// itself is not acted on here, so the user taps again once access is granted.
    			if(!hasStoragePermissions()) {
    				permissionRequested = true;
    				requestStoragePermission(Constants.REQUEST_CODE_STORAGE_PERMISSION);
    			} 
    			
    			if( permissionRequested == false ) {
    				onClickHandled(v);
    			}
        	}
        }

		private void onClickHandled(View v) {
            // Dispatches by view reference. ok and done do the same thing.
            if (v == okButton || v == doneButton)
            {
                // A fixed name in the app's files directory, so each save overwrites the previous
                // image.
                outputFile = new File(getFilesDir(), "Nature_1.png");
                Intent intent = new Intent();
                // saveTextImage runs synchronously, so the file is written before the result is
                // set and the activity finishes.
                intent.putExtra("text_path",saveTextImage());
                setResult(RESULT_OK, intent);
                finish();
            } 
            else if (v == cancelButton)
            {
                setResult(RESULT_CANCELED);
                finish();
            } 
            else if (v == inputButton)
            {
            	showTextInputDialog();

            } 
            else if (v == fontButton)
            {
                hideAllLayouts();
                fontLayout.setVisibility(View.VISIBLE);
                fontButton.setImageResource(R.drawable.btn_text_style);
            } 
            else if (v == textColorButton)
            {
                hideAllLayouts();
                colorLayout.setVisibility(View.VISIBLE);
                singleColorSelectedButton.setVisibility(View.VISIBLE);
            } 
            else if (v == textStyleButton)
            {
            	hideAllLayouts();
            	textStyleLayout.setVisibility(View.VISIBLE);
            	textStyleButton.setImageResource(R.drawable.btn_text_glow);
            } 
            else if (v== normalBoldFontButton)
            {
            	showFontStyleDialog();
            } 
            else if (v == singleColorButton)
            {
            	// From now on, colour gallery taps set textColor. The marker and hover icons show
            	// the active slot.
            	singleColorSelectedButton.setVisibility(View.VISIBLE);
            	multiColorSelectedButton.setVisibility(View.GONE);
            	singleColorMode = true;
            	singleColorButton.setImageResource(R.drawable.btn_color1_hover);
    			multiColorButton.setImageResource(R.drawable.btn_color2);
            } 
            else if (v == multiColorButton)
            {
            	// From now on, colour gallery taps set secondTextColor, the gradient's bottom
            	// colour.
            	multiColorSelectedButton.setVisibility(View.VISIBLE);
            	singleColorSelectedButton.setVisibility(View.GONE);
            	singleColorMode = false;
            	singleColorButton.setImageResource(R.drawable.btn_color1);
    			multiColorButton.setImageResource(R.drawable.btn_color2_hover);
            }
		}
    };

    private int fontStyle = 0;

    /**
     * Does nothing when no dialog is held. Otherwise it dismisses, cancels and drops the dialog;
     * any exception is logged.
     */
    private void closeDialog() {
    	try {
    		if (dialog != null) {
        		if ( dialog.isShowing() ) {
        			dialog.dismiss();
        		}
        		dialog.cancel();
        		dialog = null;
        	}
		} catch (Exception e) {
			LogUtils.logException(e);
		}
    }

    /**
     * Non-cancelable, so back does not close it. The field is prefilled with the current text. OK
     * copies the field into textView, even when empty, and cancel leaves the text unchanged.
     */
    private void showTextInputDialog() {
        try {
        	closeDialog();
        	
            int lMsgID = R.string.enter_text;
            
            AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(getHostActivity()));
            builder.setTitle(lMsgID);
            builder.setCancelable(false);

            final EditText input = new EditText(getHostActivity());
            input.setHint(R.string.enter_your_text);
            input.setHintTextColor(android.graphics.Color.BLACK);
            input.setTextColor(android.graphics.Color.BLACK);
            String str_text=textView.getText().toString();
            input.setText(str_text);
            // Plain text class without the multi-line flag, so input is a single line.
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(input);
            
            lMsgID = R.string.btn_ok;
            builder.setPositiveButton(lMsgID, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog1, int whichButton)
                {
                        try
                        {
                            String value = input.getText().toString();
                            try
                            {
                                textView.setText(value);
                            } catch (Exception e) {
    							LogUtils.logException(e);
                            }
                            if (dialog1 != null) {
                            	dialog1.dismiss();
                        	}
                        }
                        catch (Exception e)
                        {
                        	LogUtils.logException(e);
                        }
                }
            });
            
            lMsgID = R.string.btn_cancel;
            builder.setNegativeButton( lMsgID, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog1, int whichButton)
                {
                	if (dialog1 != null) {
                		try {
                			dialog1.dismiss();
                		} catch (Exception e) {
                			LogUtils.logException(e);
						}
                	}
                }
            });
            
            // Stored in the field so closeDialog can remove it before another dialog opens.
            dialog = builder.create();
            dialog.show();
        }
        catch (Exception e)
        {
        	LogUtils.logException(e);
        }

    }

    private void showFontStyleDialog() {
        
        try {
            closeDialog();
            int lMsgID = R.string.titlefontstyle;
            
            AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(getHostActivity()));
            builder.setTitle(lMsgID);
            lMsgID = R.array.FontStyle;

            // fontStyle preselects the previous choice. The labels come from R.array.FontStyle,
            // whose order must match the index mapping below.
            builder.setSingleChoiceItems(lMsgID, fontStyle, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int whichButton)
                {
                    // The item index doubles as the Typeface style constant: 0 NORMAL, 1 BOLD, 2
                    // ITALIC, 3 BOLD_ITALIC. The style is applied to the chosen font family, not to
                    // the styled typeface shown, so NORMAL undoes bold and italic.
                    if (whichButton == 3)
                    {
                        fontStyle = 3;
                        textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
                        textView.invalidate();
                    }
                    else if (whichButton == 2)
                    {
                        fontStyle = 2;
                        textView.setTypeface(typeface, Typeface.ITALIC);
                        textView.invalidate();
                    }
                    else if (whichButton == 1)
                    {
                        fontStyle = 1;
                        textView.setTypeface(typeface, Typeface.BOLD);
                        textView.invalidate();
                    }
                    else
                    {
                        fontStyle = 0;
                        textView.setTypeface(typeface, Typeface.NORMAL);
                        textView.invalidate();
                    }
                    // The dialog has no OK button, so it closes as soon as one item is picked.
                    closeDialog();

                }
            }
            );

            dialog = builder.create();
            dialog.show();
        }
        catch (Exception e)
        {
        	LogUtils.logException(e);
        }

    }
    
    private String saveTextImage() {
    	// Turns on the drawing cache, lays the layout out at its measured size from the origin,
    	// and captures it as a bitmap.
    	textViewLayout.setDrawingCacheEnabled(true);
    	// The layout must already have been measured, which holds once the screen has been shown
    	// and a button tapped.
    	textViewLayout.layout(0, 0, textViewLayout.getMeasuredWidth(), textViewLayout.getMeasuredHeight());
        Bitmap bmp = textViewLayout.getDrawingCache(true);
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// A write failure is only logged, and the path below is still returned.
			LogUtils.logException(e);
		}
		AppUtils.notifyFileSaved(getHostActivity(), outputFile);
		LogUtils.log(tag, "text_path:"+outputFile.getAbsolutePath());
		return outputFile.getAbsolutePath();
    }
    
    private void hideAllLayouts() {
        colorLayout.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        textStyleLayout.setVisibility(View.GONE);
    }

    /**
     * The gradient runs vertically in text coordinates from y = textSize to y = 2 * textSize, and
     * CLAMP extends the end colours beyond that span. With textSize 30, color_a fills everything
     * above 30 and blends into color_b by 60. Color.parseColor throws on a bad string, and the
     * exception goes to the caller.
     */
    public void applyGradient(String color_a, String color_b) {
        textView.getPaint().setShader(
            new LinearGradient(0.0f, (1 * textSize), 0.0f, (2 * textSize), new int[] { 
                Color.parseColor(color_a), Color.parseColor(color_b) },
                new float[] { 0.0f, 1.0f },
                Shader.TileMode.CLAMP));
        textView.getPaint().setStrokeWidth(5);
        textView.invalidate();
    }

    @SuppressLint("WrongViewCast")
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Order matters: views are found before listeners attach, lists are filled before the
        // adapters receive them, and colours are read from the adapter only after setColors.
        setContentView(R.layout.activity_text);
        
        {
		    if( AppUtils.shouldShowAds( getHostActivity() ) ) {
            	loadAdIntoLayout(R.id.adLayout);
            	showInterstitialAd();
            }
        }
        
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        doneButton = (ImageView) findViewById(R.id.btn_done);
        okButton = (Button) findViewById(R.id.btn_ok);
        
        textViewLayout = (RelativeLayout) findViewById(R.id.textviewLayout);
        
        textView = (TextView) findViewById(R.id.textView);
        textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTextInputDialog();
			}
		});
        inputButton = (ImageView) findViewById(R.id.inputKet);
        fontButton = (ImageView) findViewById(R.id.btn_font);
        textColorButton = (ImageView) findViewById(R.id.btn_textColor);
        textStyleButton = (ImageView) findViewById(R.id.btn_textStyle);
        
        fontLayout = (LinearLayout) findViewById(R.id.fontLayout);
        colorLayout = (LinearLayout) findViewById(R.id.colorLayout);
        textStyleLayout = (LinearLayout) findViewById(R.id.textStyleLayout);
        
        normalBoldFontButton = (ImageView) findViewById(R.id.btn_normal_bold_font);
        singleColorButton = (ImageView) findViewById(R.id.btn_singleColor);
        singleColorSelectedButton = (ImageView) findViewById(R.id.btn_singleColor_seleted);
        multiColorButton = (ImageView) findViewById(R.id.btn_multiColor);
        multiColorSelectedButton = (ImageView) findViewById(R.id.btn_multiColor_seleted);
        
        cancelButton.setOnClickListener(buttonClickListener);
        doneButton.setOnClickListener(buttonClickListener);
        okButton.setOnClickListener(buttonClickListener);
        inputButton.setOnClickListener(buttonClickListener);
        fontButton.setOnClickListener(buttonClickListener);
        textColorButton.setOnClickListener(buttonClickListener);
        textStyleButton.setOnClickListener(buttonClickListener);
        normalBoldFontButton.setOnClickListener(buttonClickListener);
        singleColorButton.setOnClickListener(buttonClickListener);
        multiColorButton.setOnClickListener(buttonClickListener);

        // The first font is marked as selected and, further down, loaded as the starting typeface.
        fontItems.clear();
        String[] fontArray = getResources().getStringArray(R.array.FontFamily);
        for (int i = 0; i < fontArray.length; i++) {
			fontItems.add(new StickerGroup(fontArray[i], false));
		}
        
        colorItems.clear();
        String[] colorArray = getResources().getStringArray(R.array.colorArray);
        // Each colour goes into both lists as separate StickerLabel objects, so selection marks in
        // one gallery do not affect the other.
        for (int i = 0; i < colorArray.length; i++) {
        	colorItems.add(new StickerLabel(colorArray[i], false));
        	shadowColorItems.add(new StickerLabel(colorArray[i], false));
		}

        fontAdapter = new StyleAdapter(getHostActivity());
        fontGallery = (Gallery) findViewById(R.id.fontGallery);
        fontGallery.setAdapter(fontAdapter);
        if (fontItems.size() > 0) {
        	fontItems.get(0).visible = true;
		}
        fontAdapter.setFonts(fontItems);
        fontGallery.setOnItemClickListener(fontClickListener);

        colorAdapter = new ColorAdapter(getHostActivity());
        colorGallery = (Gallery) findViewById(R.id.colorGallery);
        colorGallery.setAdapter(colorAdapter);
        if (colorItems.size() > 0) {
            colorItems.get(0).visible = true;
        }
        colorAdapter.setColors(colorItems);
        colorGallery.setOnItemClickListener(textColorClickListener);

        // Both slots start as entry 10, so colorArray needs at least 11 entries.
        textColor = colorAdapter.itemAt(10).text;
        secondTextColor = colorAdapter.itemAt(10).text;
        try {
			singleColorButton.setColorFilter(Color.parseColor(textColor));
			multiColorButton.setColorFilter(Color.parseColor(secondTextColor));
		} catch (Exception e) {
			LogUtils.logException(e);
		}
        
        shadowColorAdapter = new ColorAdapter(getHostActivity());
        shadowColorGallery = (Gallery) findViewById(R.id.shadowcolorGallery);
        shadowColorGallery.setAdapter(shadowColorAdapter);
        // The shadow gallery has the same colours, with its own selection marks.
        shadowColorAdapter.setColors(shadowColorItems);
        shadowColorGallery.setOnItemClickListener(shadowColorClickListener);
        
        // Needs at least 21 colours. It is set before the seek bars get their listener, since the
        // shadow cases parse shadowColor.
        shadowColor = shadowColorAdapter.itemAt(20).text;

        sizeSeekBar = (SeekBar) findViewById(R.id.seekBar);
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        
        opacitySeekBar = (SeekBar) findViewById(R.id.textOpacitySeekBar);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        
        shadowXYSeekBar = (SeekBar) findViewById (R.id.shadwoXYSeekBar);
        shadowXYSeekBar.setOnSeekBarChangeListener(seekBarListener);
        
        shadowRadiusSeekBar = (SeekBar) findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiusSeekBar.setOnSeekBarChangeListener(seekBarListener);
        
        multiColorCheckBox = (CheckBox) findViewById(R.id.colorCheckBox);
        // A click listener rather than a checked-change listener, so the gradient toggles only on
        // user taps.
        multiColorCheckBox.setOnClickListener(colorCheckListener);
        
        try {
			typeface = Typeface.createFromAsset(getHostActivity().getAssets(), fontAdapter.itemAt(0).text);
            textView.setTypeface(typeface);
            // solidColorMode is still true here, so the text starts solid in textColor. A missing
            // font or bad colour is printed and the text keeps its layout defaults.
            if(solidColorMode == true) {
					applyGradient(textColor, textColor);
			} else {
					applyGradient(textColor, secondTextColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        if( AppUtils.shouldShowAds( getHostActivity() ) ) {
        	loadAdIntoLayout(R.id.adLayout);
            showInterstitialAd();
        }
        
    }


    @Override
    public void onDestroy() {
        try {
        	// Ad cleanup runs before super.onDestroy. Any failure is logged so destruction still
        	// completes.
        	hideAdView(true);
		} catch (Exception e) {
			LogUtils.logException(e);
		}
        super.onDestroy();
    }

}
