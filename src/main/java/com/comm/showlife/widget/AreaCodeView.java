/*
 * A compound view that shows the chosen country or region and, when its row is tapped, opens a
 * list dialog of regions. Picking a row updates the shown name and pushes the matching dialling
 * code to a phone-number field and a verify-code field. Both fields are supplied from outside
 * through setters, and both must be set before the row is tapped, because the dialog handler uses
 * both. The area and area_code arrays are parallel and are indexed by the row the user picks.
 */
package com.comm.showlife.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.R;

public class AreaCodeView extends LinearLayout implements View.OnClickListener{

    private PhoneNumEditText phoneNumEditText;
    private VerifyCodeEditText verifyCodeEditText;
    private TextView area_code_name;
    /**
     * Display names of the 15 regions; index i must match index i of area_code, so both arrays
     * have to be changed together.
     */
    private String[] area;
    /**
     * Dialling codes in the same order as area; the code_1 resource sits at both index 7 and index
     * 11.
     */
    private String[] area_code;

    public AreaCodeView(Context context) {
        super(context);
        init(context);
    }

    public AreaCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AreaCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){

        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is why findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.area_code_layout, this);
        area = new String[]{
                context.getString(R.string.China),
                context.getString(R.string.Malaysia),
                context.getString(R.string.Singapore),
                context.getString(R.string.Hongkong),
                context.getString(R.string.Taiwan),
                context.getString(R.string.Japan),
                context.getString(R.string.Korea),
                context.getString(R.string.America),
                context.getString(R.string.Britain),
                context.getString(R.string.Germany),
                context.getString(R.string.France),
                context.getString(R.string.Canada),
                context.getString(R.string.Australia),
                context.getString(R.string.NewZealand),
                context.getString(R.string.Brazil)
        };
        area_code = new String[]{
                context.getString(R.string.code_86),
                context.getString(R.string.code_60),
                context.getString(R.string.code_65),
                context.getString(R.string.code_852),
                context.getString(R.string.code_886),
                context.getString(R.string.code_81),
                context.getString(R.string.code_82),
                context.getString(R.string.code_1),
                context.getString(R.string.code_44),
                context.getString(R.string.code_49),
                context.getString(R.string.code_33),
                context.getString(R.string.code_1),
                context.getString(R.string.code_61),
                context.getString(R.string.code_64),
                context.getString(R.string.code_55)
        };
        area_code_name = (TextView)findViewById(R.id.area_code_name);
        findViewById(R.id.area_code_rl).setOnClickListener(this);

    }

    public void setPhoneNumEditText(PhoneNumEditText editText){
        this.phoneNumEditText = editText;
    }

    public void setVerifyCodeEditText(VerifyCodeEditText editText){
        this.verifyCodeEditText = editText;
        // Seeds the verify field with the first entry's code as the default, with the leading
        // character dropped by substring(1); the phone field only receives a code once a row is
        // picked.
        verifyCodeEditText.setAreaCode(area_code[0].substring(1));
    }

    @Override
    public void onClick(View v) {
        // Only the area_code_rl row opens the dialog; clicks from any other view are ignored.
        if(v.getId() == R.id.area_code_rl){
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.area_code)
                    .setItems(area, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped row index; it selects the name from area and the
                            // code from area_code. The verify field gets the code without its
                            // first character, and the phone field gets the full string.
                            area_code_name.setText(area[which]);
                            verifyCodeEditText.setAreaCode(area_code[which].substring(1));
                            phoneNumEditText.setAreaCodeText(area_code[which]);
                        }
                    }).show();
        }
    }

}
