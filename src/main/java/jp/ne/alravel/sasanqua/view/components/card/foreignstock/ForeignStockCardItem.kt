/*
 * Holds the display-ready text for one foreign stock card and carries it across a Parcel.
 * writeToParcel writes the fields in one fixed order: plain strings and ints go directly, and
 * styled text goes through TextUtils so its spans survive. CREATOR.createFromParcel reads the
 * fields back in exactly that order and rebuilds the item. The two sequences must stay in step,
 * because adding, removing or reordering a field on only one side shifts every later read and
 * corrupts the result.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignstock

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils

class ForeignStockCardItem(
        val name: String,
        val nameNumLines: Int,
        val nameHeight: Int,
        val detailInformation: String,
        val currentValue: String,
        val profitLoss: SpannableStringBuilder,
        val positionAmountLabel: String,
        val positionAmountAttributed: SpannableStringBuilder,
        val currentPriceDate: String,
        val currentPriceWithLabel: SpannableStringBuilder,
        val exchangeRateWithLabel: SpannableStringBuilder,
) : Parcelable {
        /**
         * Returns 0 because nothing written here is a file descriptor or other special object.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(name)
                writeInt(nameNumLines)
                writeInt(nameHeight)
                writeString(detailInformation)
                writeString(currentValue)
                // TextUtils.writeToParcel keeps the spans, such as colours and relative sizes,
                // which writeString would drop by writing only the characters.
                TextUtils.writeToParcel(profitLoss, this, flags)
                writeString(positionAmountLabel)
                TextUtils.writeToParcel(positionAmountAttributed, this, flags)
                writeString(currentPriceDate)
                TextUtils.writeToParcel(currentPriceWithLabel, this, flags)
                TextUtils.writeToParcel(exchangeRateWithLabel, this, flags)
        }

        companion object CREATOR : Parcelable.Creator<ForeignStockCardItem> {

                /**
                 * The suppression allows the several early returns, one for each string field that
                 * may read back as null.
                 */
                @Suppress("ReturnCount")
                override fun createFromParcel(source: Parcel): ForeignStockCardItem? = with(source) {
                        // A null string makes the whole read return null instead of an item,
                        // because the `return` inside `with` leaves createFromParcel. The
                        // remaining fields are then left unread in the Parcel.
                        val name = readString() ?: return null
                        // Ints have no null case, so these two reads have no early return.
                        val nameNumLines: Int = readInt()
                        val nameHeight: Int = readInt()
                        val detailInformation = readString() ?: return null
                        val currentValue = readString() ?: return null
                        // CHAR_SEQUENCE_CREATOR reads back the CharSequence and spans that
                        // TextUtils.writeToParcel wrote. Wrapping the result in a
                        // SpannableStringBuilder gives the mutable type that the constructor
                        // expects.
                        val profitLoss = SpannableStringBuilder(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source))
                        val positionAmountLabel = readString() ?: return null
                        val positionAmountAttributed = SpannableStringBuilder(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source))
                        val currentPriceDate = readString() ?: return null
                        val currentPriceWithLabel = SpannableStringBuilder(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source))
                        val exchangeRateWithLabel = SpannableStringBuilder(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source))

                        return ForeignStockCardItem(
                                name,
                                nameNumLines,
                                nameHeight,
                                detailInformation,
                                currentValue,
                                profitLoss,
                                positionAmountLabel,
                                positionAmountAttributed,
                                currentPriceDate,
                                currentPriceWithLabel,
                                exchangeRateWithLabel
                        )
                }

                /**
                 * Returns an array of nulls of the requested length, for the Parcelable framework
                 * to fill.
                 */
                override fun newArray(size: Int): Array<ForeignStockCardItem?> = arrayOfNulls(size)
        }
}
