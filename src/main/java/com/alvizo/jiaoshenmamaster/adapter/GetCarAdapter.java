/*
 * Binds a list of GetCarServiceMapper check items to rows and turns each item's name template into
 * an inline form. A name containing "&" or "${" is split into lines of labels, decimal-number
 * inputs for "${txt}" and spinners for "${sel:a,b}". Other names are shown as plain text. Each
 * input or spinner is keyed as item id + "tag" + its running index, and its raw entry is kept in
 * maps, which the constructor points at the map referenced by SubmitMaintenanceActivity.getMaps,
 * so entries outlive row recycling. Edits are also composed into one comma-joined string per item
 * and written into the shared Const.getCarList as a GetCarBean, found by indexOfId or appended.
 * The delete button toggles a "" marker entry in that list, and isAllNotNull lets callers check
 * that no seeded input in maps is still empty.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.order.EndGetCarActivity;
import com.alvizo.jiaoshenmamaster.activity.order.SubmitMaintenanceActivity;
import com.alvizo.jiaoshenmamaster.activity.order.ThreeGetCarActivity;
import com.alvizo.jiaoshenmamaster.activity.order.TwoGetCarActivity;
import com.alvizo.jiaoshenmamaster.bean.GetCarBean;
import com.alvizo.jiaoshenmamaster.bean.GetCarServiceMapper;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows are rebuilt from the template on every getView call. Input state lives in maps and
 * Const.getCarList rather than in the views, so recycled rows can be refilled.
 */
public class GetCarAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to build views in code and to start the next-level activity from a row
     * click.
     */
    private Context context;
    private List<GetCarServiceMapper> dataList;
    /**
     * Picks both the click target and the delete-button rules: 1 opens TwoGetCarActivity, 2 opens
     * ThreeGetCarActivity and 3 opens EndGetCarActivity. For 1 and 3 the delete button is hidden.
     */
    private int type;
    /**
     * When 2, isAllNotNull skips its check and returns true.
     */
    private int twotype;
    /**
     * The HashMap built here is replaced in the constructor. Reads and writes then go to the map
     * that SubmitMaintenanceActivity.getMaps referenced at construction, so both sides see the
     * same entries.
     */
    public Map<String,Object> maps = new HashMap<>();
    /**
     * dataList is kept by reference, so changes the caller makes to it show on the next getView,
     * and getCount returns 0 for a null list.
     */
    public GetCarAdapter(Context context, List<GetCarServiceMapper> dataList,int type,int twotype) {
        super();
        this.context = context;
        this.dataList = dataList;
        this.type=type;
        this.twotype=twotype;
        maps= SubmitMaintenanceActivity.getMaps;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return  position;
    }

    /**
     * Builds a row in three phases: parse the item's name into label, input and spinner views; set
     * the delete icon and row click from the item's entry in Const.getCarList; then choose which
     * icons are visible from type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GetCarAdapter.ViewHolder holder;
        // 输入框和下拉框的序号，用于生成 tag
        int tagIndex = 0;
        // Standard holder reuse. A new row is inflated from R.layout.getcar_item only when no
        // recycled view is passed in, and its child views are cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.getcar_item, null);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.getcar_item_rl);
            holder.delete = (ImageView) convertView.findViewById(R.id.getcar_item_delete);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.getcar_item_ll);
            holder.iv = (ImageView) convertView.findViewById(R.id.getcar_item_img);
            holder.tv = (TextView) convertView.findViewById(R.id.getcar_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (GetCarAdapter.ViewHolder) convertView.getTag();
        }
        final String messageStr;
        // Template parsing works on the text from StringUtil.getTextFromHtml. The later "{txt}"
        // and "{" checks, however, read the raw getName().
        messageStr=StringUtil.getTextFromHtml(dataList.get(position).getName());
        // A row needs the form layout if it has a line separator "&" or at least one placeholder.
        // Otherwise the text view shows the whole string.
        if (messageStr.contains("&")||messageStr.contains("${")){
            holder.ll.setVisibility(View.VISIBLE);
            holder.tv.setVisibility(View.GONE);
            if (messageStr.contains("&")){
                // Both branches choose VERTICAL, so the lines of a template are stacked one under
                // another in ll.
                holder.ll.setOrientation(LinearLayout.VERTICAL);
            }else{
                holder.ll.setOrientation(LinearLayout.VERTICAL);
            }
            // Holds one text fragment per input slot of this row, indexed by the number after
            // "tag". It has a slot for each "${" placeholder, so every input and spinner of the
            // row has room.
            String[] slots=new String[messageStr.split("\\$\\{").length];
            // "&" is turned into "-" before splitting, so both "&" and any "-" in the text end
            // lines. For example, "左${txt}&右${txt}" gives the lines ["左${txt}", "右${txt}"].
            String  lines[]=messageStr.replace("&","-").split("-");
            // A recycled holder still holds the previous item's rows. Without clearing ll, they
            // would pile up under the new ones.
            holder.ll.removeAllViews();
            for (int i=0;i<lines.length;i++){
                String line =lines[i];
                // Each template line becomes one horizontal row of labels, inputs and spinners. It
                // is added to ll at the end of the loop body.
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                if (line.contains("${")) {
                    if (line.contains("${txt}")) {
                        // The -1 limit keeps trailing empty pieces, so k "${txt}" markers always
                        // yield k+1 pieces and one input between each pair. For example,
                        // "厚度${txt}" gives ["厚度", ""] with one input after "厚度".
                        String[] pieces = line.replace("${txt}", "-").split("-", -1);
                        for (int j = 0; j < pieces.length; j++) {
                            final int pieceIndex = j;
                            String piece = pieces[j];
                            // A piece between text inputs may itself hold a spinner. It is split
                            // the same way as a spinner-only line, but it stores its selection
                            // differently.
                            if (piece.contains("${sel:")) {
                                // sel[0] is the label before the first spinner. Each later part
                                // reads "options}unit". For example, "a${sel:x,y}mm" gives ["a",
                                // "x,y}mm"].
                                String[] sel = piece.replace("${sel:","-").split("-");
                                for (int k = 0; k < sel.length; k++) {
                                    String selStr = sel[k];
                                    if (k == 0) {
                                        TextView textView = new TextView(context);
                                        // Because lines and pieces are split on "-", a "-" in the
                                        // text never survives. This one label gets it appended
                                        // again.
                                        if (selStr.equals("冷却液冰点")){
                                            textView.setText(selStr + "-");
                                        }else{
                                            textView.setText(selStr);
                                        }
                                        textView.setTextColor(Color.parseColor("#333333"));
                                        textView.setTextSize(16);
                                        linearLayout.addView(textView);
                                    }else {
                                        // The options run up to the first "}", so each "${sel:"
                                        // needs a closing brace, or substring is handed -1.
                                        String realStr= selStr.substring(0,selStr.indexOf("}"));
                                            final Spinner spinner = new Spinner(context);
                                            final String select[] = realStr.split(",");
                                            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                                    (context, android.R.layout
                                                            .simple_list_item_1, select);
                                            spinner.setAdapter(adapter);
                                            // tagIndex is incremented after every input and
                                            // spinner in the row, in left-to-right order across
                                            // all lines. Tag suffix n therefore marks the nth
                                            // placeholder and matches index n of slots.
                                            spinner.setTag(dataList.get(position).getId()+"tag"+tagIndex);
                                            tagIndex++;
                                            linearLayout.addView(spinner);
                                            // On first sight, the key is seeded with "" so
                                            // isAllNotNull counts it as unfilled. Later binds
                                            // restore the selection by casting the stored value to
                                            // int, which matches the Integer that the listener
                                            // below stores.
                                            if (isKeyAbsent((String) spinner.getTag())){
                                                maps.put((String) spinner.getTag(),"");
                                            }else{
                                                spinner.setSelection(( int )maps.get(spinner.getTag()));
                                            }
                                            TextView textView = new TextView(context);
                                            textView.setText(selStr.substring(selStr.indexOf("}") + 1,selStr.length()));
                                            textView.setTextColor(Color.parseColor("#333333"));
                                            textView.setTextSize(15);
                                            linearLayout.addView(textView);
                                            // Only maps is updated here. Unlike spinner-only
                                            // lines, this selection does not enter slots or
                                            // Const.getCarList.
                                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int seleposition, long id) {
                                                    maps.put((String) spinner.getTag(),seleposition);
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        }
                                    }

                                } else {
                                    // A piece without a spinner is a plain label placed before the
                                    // input that follows it.
                                    TextView textView = new TextView(context);
                                    if (piece.equals("冷却液冰点")){
                                        textView.setText(piece+"-");
                                    }else{
                                        textView.setText(piece);
                                    }
                                    textView.setTextColor(Color.parseColor("#333333"));
                                    textView.setTextSize(16);
                                    linearLayout.addView(textView);
                                }
                                // An input follows every piece but the last. The last piece is
                                // trailing text such as a unit, and it is folded into the previous
                                // input's slot.
                                if (j<pieces.length-1){
                                    final String[] tostring=new String[ pieces.length-1];
                                    final EditText edittext=new EditText(context);
                                    edittext.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
                                            .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    edittext.setTextColor(Color.parseColor("#333333"));
                                    edittext.setTextSize(15);
                                    // Limits the keyboard to digits with a decimal point.
                                    edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType
                                            .TYPE_NUMBER_FLAG_DECIMAL);
                                    // The tag is the key into maps for this input's text, so it
                                    // must stay stable for the same item across rebinds and
                                    // differ from other items' keys in the shared map.
                                    edittext.setTag(dataList.get(position).getId()+"tag"+tagIndex);
                                    tagIndex++;
                                    edittext.setMaxEms(6);
                                    // isKeyAbsent returns true when the key is absent. A first
                                    // visit seeds the key with "", which isAllNotNull later treats
                                    // as unfilled.
                                    if (isKeyAbsent((String)edittext.getTag())){
                                        maps.put((String) edittext.getTag(),"");
                                    }else{
                                        // The saved text is restored before the TextWatcher is
                                        // attached, so restoring does not fire it. The slot and
                                        // the item's getCarList value are therefore recomposed by
                                        // hand here.
                                        edittext.setText((String)maps.get(edittext.getTag()));
                                        String[] tagstring=((String)edittext.getTag()).split("tag");
                                        int slot=Integer.valueOf(tagstring[1]);
                                        // The input before the last piece also gets the trailing
                                        // unit. For example, pieces ["厚度", "mm"] with text "3"
                                        // give slots[0] = "厚度3mm".
                                        if (pieceIndex==pieces.length-2){
                                            slots[slot]=pieces[pieceIndex]+(String)maps.get(edittext.getTag())+pieces[pieces.length-1];
                                        }else{
                                            slots[slot]=pieces[pieceIndex]+(String)maps.get(edittext.getTag());
                                        }
                                        String tranStr=null;
                                        // Non-null slots are joined with ","; for example, slots =
                                        // {"左3mm", "右4mm", null} gives "左3mm,右4mm". It stays null
                                        // if no slot is filled.
                                        for (int z=0;z<slots.length;z++){
                                            if (slots[z]!=null){
                                                if (tranStr==null){
                                                    tranStr=slots[z];
                                                }else{
                                                    tranStr=tranStr+","+slots[z];
                                                }
                                            }
                                        }
                                        // indexOfId is called again rather than cached. The list is
                                        // static and shared, so the index is looked up at the
                                        // moment of writing.
                                        if (indexOfId(dataList.get(position).getId())!=-1){
                                            Const.getCarList.get(indexOfId(dataList.get(position).getId())).setValue(tranStr);
                                        }else{
                                            GetCarBean bean=new GetCarBean();
                                            bean.setId(dataList.get(position).getId());
                                            bean.setValue(tranStr);
                                            Const.getCarList.add(bean);
                                        }
                                    }
                                    linearLayout.addView(edittext);
                                    edittext.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count)
                                        {

                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int
                                                after) {

                                        }

                                        // Every edit stores the raw text under the input's tag. It
                                        // then rebuilds this input's slot and the joined string
                                        // from all slots of the row, and writes that string to the
                                        // item's GetCarBean, creating the bean on the first edit.
                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            // When the check fails, the key is set to null
                                            // instead, so the slot and getCarList keep their
                                            // previous values.
                                            if (s != null&& s.toString() !=null) {
                                                maps.put((String) edittext.getTag(), s.toString());
                                                String[] tagstring=((String)edittext.getTag()).split("tag");
                                                int slot=Integer.valueOf(tagstring[1]);
                                                if (pieceIndex==pieces.length-2){
                                                    slots[slot]=pieces[pieceIndex]+s.toString()+pieces[pieces.length-1];
                                                }else{
                                                    slots[slot]=pieces[pieceIndex]+s.toString();
                                                }
                                                String tranStr=null;

                                                for (int z=0;z<slots.length;z++){
                                                    if (slots[z]!=null){
                                                        if (tranStr==null){
                                                            tranStr=slots[z];
                                                        }else{
                                                            tranStr=tranStr+","+slots[z];
                                                        }
                                                    }
                                                }
                                                if (indexOfId(dataList.get(position).getId())!=-1){
                                                    Const.getCarList.get(indexOfId(dataList.get(position).getId())).setValue(tranStr);
                                                }else{
                                                    GetCarBean bean=new GetCarBean();
                                                    bean.setId(dataList.get(position).getId());
                                                    bean.setValue(tranStr);
                                                    Const.getCarList.add(bean);
                                                }
                                            } else {
                                                maps.put((String) edittext.getTag(), null);
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (line.contains("${sel:")) {
                            // Lines made only of spinners. sel is final so the listener can read
                            // the leading label sel[0].
                            final String[] sel = line.replace("${sel:","-").split("-");
                            for (int j = 0; j < sel.length; j++) {
                                final int num = j;
                                String selStr = sel[j];
                                if (j == 0) {
                                    TextView textView = new TextView(context);
                                    if (selStr.equals("冷却液冰点")){
                                        textView.setText(selStr + "-");
                                    }else{
                                        textView.setText(selStr);
                                    }
                                    textView.setTextColor(Color.parseColor("#333333"));
                                    textView.setTextSize(16);
                                    linearLayout.addView(textView);
                                } else {
                                    // The options string runs from after "${sel:" up to the first
                                    // "}". The text after "}" becomes the unit label added after
                                    // the spinner.
                                    String realStr = selStr.substring(0,  selStr.indexOf("}"));
                                    final Spinner spinner = new Spinner(context);
                                    // The spinner is tagged before the isKeyAbsent check so its
                                    // selection is stored under the same id+"tag"+tagIndex key scheme as
                                    // the inputs.
                                    spinner.setTag(dataList.get(position).getId() + "tag" + tagIndex);
                                    tagIndex++;
                                    final String select[] = realStr.split(",");
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                            (context, android.R.layout
                                                    .simple_list_item_1, select);
                                    spinner.setAdapter(adapter);
                                    linearLayout.addView(spinner);
                                    // Here selections are kept as strings, seeded as "0" and
                                    // written as seleposition+"". They are read back with
                                    // Integer.valueOf, unlike the Integer values stored by
                                    // spinners inside text-input lines.
                                    if (isKeyAbsent((String) spinner.getTag())) {
                                        maps.put((String) spinner.getTag(), "0");
                                    } else {
                                        spinner.setSelection(Integer.valueOf((String) maps.get(spinner
                                                .getTag())));
                                    }
                                    final TextView textView = new TextView(context);
                                    textView.setText(selStr.substring(selStr.indexOf("}")+1,selStr.length()));
                                    textView.setTextColor(Color.parseColor("#333333"));
                                    textView.setTextSize(15);
                                    linearLayout.addView(textView);
                                    // The slot index is the number after "tag", for example
                                    // "12tag3" gives slot 3.
                                    String[] tagstring=((String)spinner.getTag()).split("tag");
                                    int slot=Integer.valueOf(tagstring[1]);
                                    // Only the first spinner is prefixed with the line's leading
                                    // label (sel[0]). For example, "胎压${sel:2.2,2.5}bar" first
                                    // gives "胎压2.2bar".
                                    if (j==1){
                                        slots[slot]=sel[0]+select[0]+textView.getText().toString();
                                    }else{
                                        slots[slot]=select[0]+textView.getText().toString();
                                    }
                                    String tranStr=null;
                                    for (int z=0;z<slots.length;z++){
                                        if (slots[z]!=null){
                                            if (tranStr==null){
                                                tranStr=slots[z];
                                            }else{
                                                tranStr=tranStr+","+slots[z];
                                            }
                                        }
                                    }
                                    // At bind time, the item's getCarList value is written from
                                    // the first option of each spinner. This gives the item an
                                    // entry even if the user never opens the spinner.
                                    if (indexOfId(dataList.get(position).getId())!=-1){
                                        Const.getCarList.get(indexOfId(dataList.get(position).getId())).setValue(tranStr);
                                    }else{
                                        GetCarBean bean=new GetCarBean();
                                        bean.setId(dataList.get(position).getId());
                                        bean.setValue(tranStr);
                                        Const.getCarList.add(bean);
                                    }
                                    // A selection replaces this spinner's slot with the chosen
                                    // option plus the unit, and recomposes the item's value the
                                    // same way as a text edit does.
                                    spinner.setOnItemSelectedListener(new AdapterView
                                            .OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View
                                                view, int seleposition, long id) {
                                            // The position is stored as a string so the
                                            // Integer.valueOf restore above can parse it.
                                            maps.put((String) spinner.getTag(), seleposition+"");
                                            String[] tagstring=((String)spinner.getTag()).split("tag");
                                            int slot=Integer.valueOf(tagstring[1]);
                                            if (num==1){
                                                slots[slot]=sel[0]+parent.getItemAtPosition(seleposition)
                                                        .toString()+textView.getText().toString();
                                            }else{
                                                slots[slot]=parent.getItemAtPosition(seleposition)
                                                        .toString()+textView.getText().toString();
                                            }
                                            String tranStr=null;
                                            for (int z=0;z<slots.length;z++){
                                                if (slots[z]!=null){
                                                    if (tranStr==null){
                                                        tranStr=slots[z];
                                                    }else{
                                                        tranStr=tranStr+","+slots[z];
                                                    }
                                                }
                                            }
                                            if (indexOfId(dataList.get(position).getId())!=-1){
                                                Const.getCarList.get(indexOfId(dataList.get(position).getId())).setValue(tranStr);
                                            }else{
                                                GetCarBean bean=new GetCarBean();
                                                bean.setId(dataList.get(position).getId());
                                                bean.setValue(tranStr);
                                                Const.getCarList.add(bean);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                    }
                                }
                            }

                        }else {
                            // A line with no placeholder is shown as one label.
                            TextView textView = new TextView(context);
                            textView.setText(line);
                            textView.setTextColor(Color.parseColor("#333333"));
                            textView.setTextSize(16);
                            linearLayout.addView(textView);
                        }
                        holder.ll.addView(linearLayout);
                    }
                }else{
                // Non-template items use the single text view, and the form container is hidden.
                holder.ll.setVisibility(View.GONE);
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(messageStr);
                }
                // The delete button writes the "" literal into an item's entry. When the entry
                // holds it, the selected delete icon is shown. Otherwise, or when there is no
                // entry, the normal icon is used.
                if (indexOfId(dataList.get(position).getId())!=-1){
                    if (Const.getCarList.get(indexOfId(dataList.get(position).getId())).getValue()==""){
                        holder.delete.setImageResource(R.mipmap.getcar_delete_select);
                    }else{
                        holder.delete.setImageResource(R.mipmap.getcar_delete_normal);
                    }
                }else{
                    holder.delete.setImageResource(R.mipmap.getcar_delete_normal);
                }
                // Rows with a text input are not clickable. Other rows open the next level for
                // this id, unless they are marked by the delete button. A recycled row starts
                // enabled again.
                holder.rl.setEnabled(true);
                if (dataList.get(position).getName().contains("{txt}")){
                    holder.rl.setEnabled(false);
                }else if (indexOfId(dataList.get(position).getId())!=-1){
                    if (Const.getCarList.get(indexOfId(dataList.get(position).getId())).getValue()==""){
                        holder.rl.setEnabled(false);
                    }else{
                        // The target depends on type, and the item id is passed as the "parentId"
                        // extra. For any other type the click does nothing.
                        holder.rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (type==1){
                                    context.startActivity(new Intent(context, TwoGetCarActivity
                                            .class).putExtra("parentId", dataList.get(position)
                                            .getId()));
                                }else if (type==2){
                                    context.startActivity(new Intent(context, ThreeGetCarActivity
                                            .class).putExtra("parentId", dataList.get(position)
                                            .getId()));
                                }else if (type==3){
                                    context.startActivity(new Intent(context, EndGetCarActivity
                                            .class).putExtra("parentId", dataList.get(position)
                                            .getId()));
                                }
                            }
                        });
                    }
                }else{
                    holder.rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (type==1){
                                context.startActivity(new Intent(context, TwoGetCarActivity
                                        .class).putExtra("parentId", dataList.get(position)
                                        .getId()));
                            }else if (type==2){
                                context.startActivity(new Intent(context, ThreeGetCarActivity
                                        .class).putExtra("parentId", dataList.get(position)
                                        .getId()));
                            }else if (type==3){
                                context.startActivity(new Intent(context, EndGetCarActivity
                                        .class).putExtra("parentId", dataList.get(position)
                                        .getId()));
                            }
                        }
                    });
                }
        // Types 1 and 3 never show the delete button. For other types, template rows hide the
        // arrow image and offer delete only for the three labels listed, while plain rows show
        // both.
        if(type==1||type==3){
            holder.delete.setVisibility(View.GONE);
        }else{
            if (dataList.get(position).getName().contains("{")){
                holder.iv.setVisibility(View.GONE);
                if (messageStr.contains("备胎胎压")||messageStr.contains("制动片厚度（左后）")||messageStr
                        .contains("制动片厚度（右后）")){
                    holder.delete.setVisibility(View.VISIBLE);
                }else {
                    holder.delete.setVisibility(View.GONE);
                }
            }else{
                holder.delete.setVisibility(View.VISIBLE);
                holder.iv.setVisibility(View.VISIBLE);
            }
        }

        // holder is assigned in two branches, so the click listener captures this final copy
        // instead.
        final GetCarAdapter.ViewHolder holder1 = holder;
        // Toggles the item's marker in Const.getCarList. A marked entry is removed, an entry with
        // a value is overwritten with "", and a missing entry is added as "". The row's enabled
        // state is only recomputed on the next getView.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexOfId(dataList.get(position).getId())!=-1){
                    if (Const.getCarList.get(indexOfId(dataList.get(position)
                            .getId())).getValue()==""){
                        holder1.delete.setImageResource(R.mipmap.getcar_delete_normal);
                        Const.getCarList.remove(indexOfId(dataList.get(position).getId()));
                    }else{
                        holder1.delete.setImageResource(R.mipmap.getcar_delete_select);
                        Const.getCarList.get(indexOfId(dataList.get(position).getId())).setValue("");
                    }
                }else{
                    holder1.delete.setImageResource(R.mipmap.getcar_delete_select);
                    GetCarBean bean=new GetCarBean();
                    bean.setId(dataList.get(position).getId());
                    bean.setValue("");
                    Const.getCarList.add(bean);
                    if (!messageStr.contains("备胎胎压")&&!messageStr.contains("制动片厚度（左后）")&&messageStr.contains("制动片厚度（右后）")){
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 是否已经存在该元素
     *
     * @param id ID值
     */
    public int indexOfId(String id) {
        // Scans the whole list and keeps the last match, so with ids [a, b, a], looking up a
        // returns 2. It returns -1 when the list is empty or has no match.
        int index = -1;
        if (Const.getCarList.size() <= 0) {
            return index;
        }
        for (int i = 0; i < Const.getCarList.size(); i++) {
            if (Const.getCarList.get(i).getId().equals(id)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns false on the first key in maps whose value prints as "". This covers inputs and
     * text-line spinners that were seeded but never filled. With twotype 2 or an empty map, it
     * returns true.
     */
    public boolean isAllNotNull(){
        boolean isAllNotNull=true;
        if (twotype!=2 && maps.size()!=0){
            Set<String> keys = maps.keySet();
            for (String key : keys) {
                // String.valueOf lets the Integer positions and the String texts in maps be
                // compared the same way.
                String value=String.valueOf(maps.get(key));
                if (value.equals("")||value==null){
                    return  false;
                }
            }
        }

        return isAllNotNull;
    };
    /**
     * Caches the views of R.layout.getcar_item: the clickable container, the delete button, the
     * form container, the arrow image and the plain text view.
     */
    public class ViewHolder {
        private ImageView delete, iv;
       private TextView tv;
        private RelativeLayout rl;
        private LinearLayout ll;
    }
    /**
     * Returns true when the key is not in maps and false
     * when it is.
     */
    public boolean isKeyAbsent(String key) {
        // Compares every key in maps with equals, so the cost grows with the number of stored
        // entries.
        for (String existingKey : maps.keySet()) {
            if (existingKey.equals(key)) {
                return false;
            }
        }
        return true;
    }
}
