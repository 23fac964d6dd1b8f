/*
 * Backs an ExpandableListView with one group per Vehicle and one child per entry in that vehicle's
 * models. Group rows show a 1-based position, the category and an arrow matching the expanded
 * state. Child rows show the model's name, capacity, area, per-km rate and image. A recycled
 * convertView is reused instead of inflating a new row. Group and child ids are simply their
 * positions.
 */
package app.transport.swift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import app.transport.swift.trip.model.Model
import app.transport.swift.trip.model.Vehicle
import com.squareup.picasso.Picasso

class VehicleExpandaleAdapter(context: Context, groupItem: List<Vehicle>) :
    BaseExpandableListAdapter() {
    /**
     * The list is held by reference, not copied, and every count and lookup below reads it
     * directly.
     */
    var context: Context;
    var groupItem: List<Vehicle>;

    init {
        this.context = context;
        this.groupItem = groupItem;

    }

    override fun getGroup(groupPosition: Int): Vehicle {
        return groupItem.get(groupPosition);
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {

        var mConvertView: View
        // Inflating with a null parent ignores the row root's XML layout params; a non-null
        // convertView skips inflation entirely.
        if (convertView == null) {
            mConvertView =
                LayoutInflater.from(this.context).inflate(R.layout.item_vehicle_header, null);
        } else {
            mConvertView = convertView;
        }

        var expandIndicator = mConvertView.findViewById<ImageView>(R.id.iv_expand_indicator);
        var tvIndex = mConvertView.findViewById<TextView>(R.id.tv_index);
        var tvTitle = mConvertView.findViewById<TextView>(R.id.tv_title);

        // An open group shows the up arrow and a closed one the down arrow; this is rechecked on
        // every bind because views are recycled.
        if (isExpanded) {
            expandIndicator.setImageResource(R.drawable.ic_arrow_up)
        } else {

            expandIndicator.setImageResource(R.drawable.ic_arrow_down)
        }

        // Positions are shown from 1, so group 0 displays "1".
        tvIndex.setText((groupPosition + 1).toString())
        tvTitle.setText(groupItem.get(groupPosition).category);

        return mConvertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        val groupItem = groupItem.get(groupPosition)
        // Every vehicle's models must be non-null, or this throws when the list asks for the child
        // count.
        return groupItem.models!!.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Model {
        val groupItem = groupItem.get(groupPosition)
        return groupItem.models!!.get(childPosition)
    }

    /**
     * Child ids repeat across groups: child 0 of every group has id 0.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {

        var mConvertView: View
        if (convertView == null) {
            mConvertView =
                LayoutInflater.from(this.context).inflate(R.layout.item_vehicle_child, null);
        } else {
            mConvertView = convertView;
        }

        var tvIndex = mConvertView.findViewById<TextView>(R.id.tv_index);
        var tvTitle = mConvertView.findViewById<TextView>(R.id.tv_title);
        var tvCapacity = mConvertView.findViewById<TextView>(R.id.tv_capacity);
        var tvArea = mConvertView.findViewById<TextView>(R.id.tv_area);
        var tvRate = mConvertView.findViewById<TextView>(R.id.tv_price);

        var ivImage = mConvertView.findViewById<ImageView>(R.id.iv_image);


        var model=getChild(groupPosition,childPosition)

        tvTitle.setText(model.modelName)
        tvCapacity.setText(model.capacity)
        tvArea.setText(model.area);
        // A rate of 12 shows "Rs 12/km", while zero or a negative rate shows a single space. That
        // space also overwrites any text left on a recycled row.
        if(model.rate>0)
            tvRate.setText("Rs "+model.rate+"/km");
        else
            tvRate.setText(" ")


        tvIndex.setText((childPosition+1).toString())

        var imageUrl=model.imageUrl

        // Only a non-null URL longer than five characters is loaded, so a string of length 5 or
        // less falls back to the bundled truck drawable.
        if (imageUrl!=null && imageUrl.length>5)
            Picasso.get().load(imageUrl).into(ivImage)
        else
            ivImage.setImageResource(R.drawable.ic_truck)



        return mConvertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Reports stable ids even though every id comes from a position.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupCount(): Int {
        return groupItem.size;
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong();
    }

}
