package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks which child views are hidden and maps indexes in the filtered (visible) list
 * to indexes of the real children.
 */
public class ChildrenHelper
{
    private static final String TAG = "ChildrenHelper";
    
    private static final boolean DEBUG = false;

    /**
     * hiddenBits has one bit per real child index, set when that child is hidden. hiddenViews
     * holds the same hidden views, and the two must change together because getVisibleChildCount
     * subtracts the list size.
     */
    final LongBitSet hiddenBits;
    final List<View> hiddenViews;
    
    final ChildrenHelper.ChildHelperCallback callback;
    
    public interface ChildHelperCallback
    {
        int getChildCount();
        void attachViewToParent(View child, int index);
        void detachViewFromParent(int index);
        int indexOfChild(View view);
        void removeViewAt(int index);
        void removeAllViews();
        RecyclerView.ViewHolder getChildViewHolder(View view);
        View getChildAt(int index);
        void addView( View child, int index, ViewGroup.LayoutParams layoutParams );
    }
    
    public ChildrenHelper(ChildrenHelper.ChildHelperCallback callback)
    {
        this.callback = callback;
        hiddenBits = new LongBitSet();
        hiddenViews = new ArrayList<View>();
    }
    
    /**
     * Maps a filtered index to a real child index, or returns -1 when index is negative or not
     * below the visible count. Each pass corrects the guess by how far off it is, then skips
     * hidden children. Example: 5 children with 1 and 2 hidden, index 2. At i=2, 2-1=1 is one
     * short, so step 1. At i=3, 3-2=1 is one short, so step 1. At i=4, 4-2=2 matches, and 4 is not
     * hidden, so the result is 4.
     */
    private int toOffset(int index)
    {
        if (index < 0)
            return -1;
        
        final int limit = this.callback.getChildCount();
        for (int i = index; i < limit;)
        {
            final int startOffset = i - this.hiddenBits.countOnesBefore(i);
            final int diff = index - startOffset;
            
            if (diff == 0)
            {
                // Hidden children at i share this filtered position, so move on to the next
                // visible one.
                while (hiddenBits.get(i))
                    i++;
                return i;
            } else
                i += diff;
        }
        return -1;
    }
    
    /**
     * @return The number of Views in this ChildHelper.
     */
    public int getVisibleChildCount()
    {
        // Correct only while hiddenViews has exactly one entry per set bit.
        return callback.getChildCount() - hiddenViews.size();
    }
    
    /**
     * @param index Unfiltered index.
     * @return The View at the specified index.
     */
    public View getUnfilteredChildAt(int index)
    {
        return this.callback.getChildAt(index);
    }
    
    /**
     * @param index Filtered index.
     * @return The View at the specified index.
     */
    public View getVisibleChildAt(int index)
    {
        return this.callback.getChildAt(toOffset(index));
    }
    
    /**
     * @param view A child view.
     * @return The index of the View inside the filtered list.
     */
    public int indexOfChild(View view)
    {
        final int index = this.callback.indexOfChild(view);
        // A hidden child has no filtered index.
        if (index == -1 || hiddenBits.get( index ))
            return -1;
        
        // Example: real index 5 with two hidden children before it is filtered index 3.
        return index - this.hiddenBits.countOnesBefore( index );
    }

    /**
     * Only hidden views are searched. A view matches when its holder's layout position equals
     * position and it has an adapter position. A type of -1 accepts any view type; otherwise the
     * view type must equal type. The first match
     * in hiding order wins.
     */
    public View findHiddenNonRemovedView(int position, int type)
    {
        for (int i = 0, size = this.hiddenViews.size(); i < size; i++)
        {
            final View view = this.hiddenViews.get(i);
            RecyclerView.ViewHolder holder = this.callback.getChildViewHolder(view);
            if (holder.getLayoutPosition() == position)
            {
                if (!(holder.getAdapterPosition() == RecyclerView.NO_POSITION) && ( type == RecyclerView.INVALID_TYPE || holder.getItemViewType() == type ) )
                    return view;
            }
        }
        return null;
    }
    
    
    /**
     * Removes a view from the ChildHelper.
     *
     * @param index The index of the view in the filtered list.
     */
    public void removeViewAt(int index)
    {
        final int unfilteredIndex = toOffset(index);
        final View child = this.callback.getChildAt(unfilteredIndex);
        if( child != null )
        {
            // Removing the bit, rather than clearing it, shifts the higher bits down by one. This
            // keeps them aligned with the child indexes after the callback removes the view.
            if (this.hiddenBits.remove(unfilteredIndex))
            {
                this.hiddenViews.remove(child);
            }
            
            this.callback.removeViewAt(unfilteredIndex);
        }
    }
    
    /**
     * Removes a view from the ChildHelper.
     *
     * @param view The view to remove.
     */
    public void removeView(View view)
    {
        // The lookup uses the real index, so unlike removeViewAt this can also remove a hidden
        // child.
        final int indexInRv = this.callback.indexOfChild(view);
        if (indexInRv >= 0)
        {
            if (this.hiddenBits.remove(indexInRv))
            {
                this.hiddenViews.remove(view);
            }
            
            this.callback.removeViewAt(indexInRv);
        }
    }
    
    /**
     * Removes all views from the ChildHelper.
     */
    public void removeAllViews()
    {
        this.hiddenBits.clearAll();
        this.hiddenViews.clear();
        this.callback.removeAllViews();
    }
    
    /**
     * Adds a child at the specified index in the ChildHelper.
     *
     * @param view  The view to add.
     * @param index The index of the child in the *filtered view*
     * @param layoutParams The layout params passed to the callback.
     * @param hidden If set to true, this item will be invisible from the ChildHelper's
     *               perspective which means it won't be returned in methods like
     *               getChildAt, getChildCount etc.
     */
    public void addView( View view, int index, ViewGroup.LayoutParams layoutParams, boolean hidden)
    {
        // we can handle adding to the end here
        int offset;
        // A negative index appends after every child, hidden ones included. Otherwise the view
        // takes the place of the visible child now at index.
        if( index < 0 )
            offset = this.callback.getChildCount();
        else
            offset = toOffset( index );
        
        // Inserting shifts the bits at offset and above up by one, matching how the following
        // children move when the view lands at offset.
        this.hiddenBits.insert( offset, hidden );
        if( hidden )
            this.hiddenViews.add( view );
        this.callback.addView( view, offset, layoutParams );
    }
    
    /**
     * Adds a child at the specified index in the ChildHelper.
     *
     * @param view  The view to add.
     * @param index The index of the child in the *filtered view*
     * @param hidden If set to true, this item will be invisible from the ChildHelper's
     *               perspective which means it won't be returned in methods like
     *               getChildAt, getChildCount etc.
     */
    public void addView( View view, int index, boolean hidden)
    {
        // we can handle adding to the end here
        int offset;
        if( index < 0 )
            offset = this.callback.getChildCount();
        else
            offset = toOffset( index );
        
        this.hiddenBits.insert( offset, hidden );
        if( hidden )
            this.hiddenViews.add( view );
        // Attaches without the layout params that addView passes; the hidden bookkeeping is the
        // same.
        this.callback.attachViewToParent(view, offset);
    }
    
    /**
     * Adds a child to the ChildHelper.
     *
     * @param view     The view to add.
     * @param hidden   If set to true, this item will be invisible from the ChildHelper's perspective.
     */
    public void addView(View view, boolean hidden)
    {
        // -1 appends at the end.
        addView(view, -1, hidden );
    }
    
    /**
     * Used to check if an item is hidden.
     * <p>
     * Use indexOfChild to get the actual index of the View.
     *
     * @param view A view that is a children of this ChildrenHelper.
     * @return True if the View is currently hidden.
     */
    public boolean isHidden(View view)
    {
        // Checks the list, not the bits, so no index lookup is needed.
        return this.hiddenViews.contains( view );
    }
    
    /**
     * Marks a child view as hidden.
     *
     * @param view The view to hide.
     */
    public void hideView(View view)
    {
        // Sets the bit in place without shifting, so the child keeps its real index. The view must
        // not already be hidden, or the list gets a second entry.
        final int offset = this.callback.indexOfChild(view);
        if (offset < 0)
            throw new IllegalArgumentException("view is not a child, cannot hide " + view);
        
        this.hiddenBits.set(offset);
        this.hiddenViews.add( view );
    }
    
    /**
     * Returns the total number of children.
     *
     * @return The number of children including hidden views.
     */
    public int getChildCount()
    {
        return this.callback.getChildCount();
    }
    
    /**
     * Removes the view if it is hidden.
     *
     * @param view The view to remove.
     *
     * @return True if the View was hidden and got removed or is not a child at all,
     *         False if the View is a child that is not hidden.
     */
    public boolean unhideView(View view)
    {
        // Despite the name, a hidden child is removed from the parent, not shown. A view that is
        // not a child only loses any list entry and counts as success. A visible child is left
        // alone and false is returned.
        final int offset = this.callback.indexOfChild(view);
        if (offset == -1)
        {
            this.hiddenViews.remove(view);
            return true;
        } else if (this.hiddenBits.get(offset))
        {
            this.hiddenBits.remove(offset);
            this.hiddenViews.remove(view);
            this.callback.removeViewAt(offset);
            return true;
        } else
        {
            return false;
        }
    }
    
    /**
     * Detaches the view from the ChildHelper. The View will be re-attached if you call any of
     * the other methods like addView, removeView, hide / unhide.
     *
     * @param index The index of the view in the filtered list.
     */
    public void detachViewAt(int index)
    {
        // The bit is removed so that later bits shift down together with the children after the
        // detached view.
        final int offset = toOffset(index);
        this.hiddenBits.remove(offset);
        this.callback.detachViewFromParent(offset);
    }
    
    @Override
    public String toString()
    {
        // Words print highest node first, separated by "xx", and each word drops its leading
        // zeros.
        return this.hiddenBits.toString() + ", hidden list:" + this.hiddenViews.size();
    }
    
    /**
     * A bit set made of 64-bit words chained one after another.
     */
    static class LongBitSet
    {
        /**
         * Each node holds 64 bits. Indexes of 64 and up go to the next node with 64 subtracted, so
         * index 70 is bit 6 of the second node.
         */
        static final int BITS_PER_WORD = 64;
        
        /**
         * Top bit of a word, which insert carries into the next node.
         */
        static final long LAST_BIT = 1L << ( BITS_PER_WORD - 1 );
        
        long bits;
        
        LongBitSet next;
        
        LongBitSet()
        {
            this.bits = 0;
        }
        
        private void ensureNext()
        {
            if( this.next == null )
                this.next = new LongBitSet();
        }
        
        /**
         * This method does not handle negative inputs since in the context of RecyclerView, they are meaningless.
         */
        int countOnesBefore( int index )
        {
            // Java uses only the low 6 bits of a long shift count, so 1L << 64 equals 1. Indexes
            // of 64 and up must therefore take the whole-word branches. Example: bits 0b1011 and
            // index 2 give mask 0b11 and a count of 2.
            if( this.next == null )
            {
                if( index >= BITS_PER_WORD )
                    return Long.bitCount( this.bits );
                
                return Long.bitCount( this.bits & ( ( 1L << index ) - 1L ) );
            } else
            {
                if( index < BITS_PER_WORD )
                    return Long.bitCount( this.bits & ( ( 1L << index ) - 1L ) );
                
                // Example: index 70 counts all ones in this word plus the ones before bit 6 of the
                // next node.
                return this.next.countOnesBefore( index - BITS_PER_WORD ) + Long.bitCount( this.bits );
            }
        }
        
        void clearAll()
        {
            this.bits = 0;
            if( this.next != null )
                this.next.clearAll();
        }
        
        void set( int index )
        {
            if( index >= BITS_PER_WORD )
            {
                ensureNext();
                this.next.set( index - BITS_PER_WORD );
            } else
                this.bits |= ( 1L << index );
        }
        
        /**
         * Just like List.add, adds the value to the given index and shifts and coming values to the right. The shift does not add any new 1s.
         *
         * @param index The index of the bit to insert
         * @param value The value of the bit to insert
         */
        void insert( int index, boolean value )
        {
            if( index >= BITS_PER_WORD )
            {
                ensureNext();
                this.next.insert( index - BITS_PER_WORD, value );
            } else
            {
                // first 1 should go to the next
                final boolean lastBit = ( this.bits & LAST_BIT ) != 0;
                final long mask = ( 1L << index ) - 1L;
                final long before = this.bits & mask;
                // Example: bits 0b101 with insert(1, true) give before 0b1 and after 0b1000, and
                // setting bit 1 yields 0b1011.
                final long after = ( this.bits & ~mask ) << 1;
                this.bits = before | after;
                if( value )
                    set( index );
                else
                    clear( index );
                // When a next node exists, a carry is pushed even when it is false, so every later
                // node shifts by one as well.
                if( lastBit || this.next != null )
                {
                    ensureNext();
                    this.next.insert( 0, lastBit );
                }
            }
        }
        
        /**
         * Reading past the last node appends an empty node, so reads can grow the chain.
         */
        boolean get( int index )
        {
            if( index >= BITS_PER_WORD )
            {
                ensureNext();
                return this.next.get( index - BITS_PER_WORD );
            } else
                return ( ( this.bits & ( 1L << index ) ) != 0 );
        }
        
        void clear( int index )
        {
            // Nothing is allocated past the chain, since missing nodes already read as zero.
            if( index >= BITS_PER_WORD )
            {
                if( this.next != null )
                    this.next.clear( index - BITS_PER_WORD );
            } else
                this.bits = this.bits & ~( 1L << index );
        }
        
        /**
         * Returns the removed bit and shifts every higher bit, across nodes, down by one.
         */
        boolean remove( int index )
        {
            if( index >= BITS_PER_WORD )
            {
                ensureNext();
                return this.next.remove( index - BITS_PER_WORD );
            } else
            {
                final long mask = 1L << index;
                final boolean value = ( this.bits & mask ) != 0;
                this.bits &= ~mask;
                final long before = this.bits & ( mask - 1L );
                // shift to right for one
                final long after = Long.rotateRight( this.bits & ~( mask - 1L ), 1 );
                this.bits = before | after;
                if( this.next != null )
                {
                    // Bit 0 of the next node moves into bit 63 of this one before the next node
                    // shifts down.
                    if( this.next.get( 0 ) )
                        set( BITS_PER_WORD - 1 );
                    this.next.remove( 0 );
                }
                return value;
            }
        }
        
        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            if( this.next != null )
            {
                builder.append( this.next.toString() );
                builder.append( "xx" );
            }
            builder.append( Long.toBinaryString( this.bits ) );
            return builder.toString();
        }
    }
}
