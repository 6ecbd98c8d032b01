/*
 * Parcelable settings bag for YPYFragment, built through the nested Builder and carried through
 * fragment arguments and saved state. The builder's static factories preset the paging, cache,
 * refresh and tab flags, and the chained setters adjust single fields before build copies them
 * into an immutable snapshot, apart from a settable title. writeToParcel and the Parcel
 * constructor must handle the fields in the same order for a saved model to restore correctly.
 * YPYFragment reads fragmentId and tag to find the fragment to show again, and title for the
 * action bar.
 */
package com.weldania.ypylibs.fragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bean store config of {@link YPYFragment}
 *
 * @see Builder#build() to build configure model.
 */
public class YPYFragmentConfigModel implements Parcelable
{
    /**
     * Required by Parcelable; Bundle.getParcelable uses it to rebuild the model from saved state.
     */
    public static final Parcelable.Creator<YPYFragmentConfigModel> CREATOR = new Creator<YPYFragmentConfigModel>()
    {
        @Override
        public YPYFragmentConfigModel createFromParcel(Parcel source)
        {
            return new YPYFragmentConfigModel(source);
        }

        @Override
        public YPYFragmentConfigModel[] newArray(int size)
        {
            return new YPYFragmentConfigModel[size];
        }
    };
    /**
     * Fragment type; the Builder defaults it to -1, but every factory sets it.
     */
    private int     type;
    private boolean isAllowLoadMore;
    private boolean isShowWhenNoData;
    private boolean isAllowRefresh;
    private boolean isTab;
    /**
     * Page size and page limit; 20 and 10 when a factory turns on cache reading, otherwise 0
     * unless set.
     */
    private int     numberItemPerPage;
    private int     maxPage;
    private boolean isAllowReadCache;
    private boolean isOfflineData;
    private String  title;
    /**
     * Looked up before tag: a positive id is searched with findFragmentById and the tag is then
     * ignored. The Builder has no setter for it, so a built model always carries 0 here.
     */
    private int     fragmentId;
    private boolean isGetFromCacheWhenNoData;
    private boolean isAlwaysUpdateWhenOnline;
    /**
     * Fragment-manager tag used for the lookup when fragmentId is 0 or less.
     */
    private String  tag;

    /**
     * Copies every builder field, so later builder calls do not change a model already built.
     */
    private YPYFragmentConfigModel(Builder builder)
    {
        this.tag = builder.tag;
        this.fragmentId = builder.fragmentId;
        this.title = builder.title;
        this.type = builder.type;
        this.isAllowLoadMore = builder.isAllowLoadMore;
        this.isShowWhenNoData = builder.isShowWhenNoData;
        this.isAllowRefresh = builder.isAllowRefresh;
        this.isTab = builder.isTab;
        this.numberItemPerPage = builder.numberItemPerPage;
        this.maxPage = builder.maxPage;
        this.isAllowReadCache = builder.isAllowReadCache;
        this.isOfflineData = builder.isOfflineData;
        this.isGetFromCacheWhenNoData = builder.isGetFromCacheWhenNoData;
        this.isAlwaysUpdateWhenOnline = builder.isAlwaysUpdateWhenOnline;
    }

    /**
     * Reads in exactly the order writeToParcel writes: tag, id, title, type, four flags, two ints,
     * four flags. Reordering either side mixes fields up.
     */
    protected YPYFragmentConfigModel(Parcel in)
    {
        this.tag = in.readString();
        this.fragmentId = in.readInt();
        this.title = in.readString();
        this.type = in.readInt();
        // Booleans travel as single bytes; any non-zero byte reads as true.
        this.isAllowLoadMore = in.readByte() != 0;
        this.isShowWhenNoData = in.readByte() != 0;
        this.isAllowRefresh = in.readByte() != 0;
        this.isTab = in.readByte() != 0;
        this.numberItemPerPage = in.readInt();
        this.maxPage = in.readInt();
        this.isAllowReadCache = in.readByte() != 0;
        this.isOfflineData = in.readByte() != 0;
        this.isGetFromCacheWhenNoData = in.readByte() != 0;
        this.isAlwaysUpdateWhenOnline = in.readByte() != 0;
    }

    public int getMaxPage()
    {
        return maxPage;
    }

    /**
     * Package-private: only YPYFragment and other classes in this package read the title, tag and
     * fragment id.
     */
    String getTitle()
    {
        return title;
    }

    public int getNumberItemPerPage()
    {
        return numberItemPerPage;
    }

    int getFragmentId()
    {
        return fragmentId;
    }

    String getTag()
    {
        return tag;
    }

    public int getType()
    {
        return type;
    }

    public boolean isAllowLoadMore()
    {
        return isAllowLoadMore;
    }

    public boolean isAllowReadCache()
    {
        return isAllowReadCache;
    }

    public boolean isAllowRefresh()
    {
        return isAllowRefresh;
    }

    public boolean isAlwaysUpdateWhenOnline()
    {
        return isAlwaysUpdateWhenOnline;
    }

    public boolean isGetFromCacheWhenNoData()
    {
        return isGetFromCacheWhenNoData;
    }

    public boolean isOfflineData()
    {
        return isOfflineData;
    }

    public boolean isShowWhenNoData()
    {
        return isShowWhenNoData;
    }

    public boolean isTab()
    {
        return isTab;
    }

    /**
     * The only mutable field after build; YPYFragment.setConfigTitle changes it in place.
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String toString()
    {
        // Title, fragmentId and tag are not included in this text.
        return "YPYFragmentConfigModel{" +
                "type=" + type +
                ", isAllowLoadMore=" + isAllowLoadMore +
                ", isShowWhenNoData=" + isShowWhenNoData +
                ", isAllowRefresh=" + isAllowRefresh +
                ", isTab=" + isTab +
                ", numberItemPerPage=" + numberItemPerPage +
                ", maxPage=" + maxPage +
                ", isAllowReadCache=" + isAllowReadCache +
                ", isOfflineData=" + isOfflineData +
                ", isGetFromCacheWhenNoData=" + isGetFromCacheWhenNoData +
                ", isAlwaysUpdateWhenOnline=" + isAlwaysUpdateWhenOnline +
                '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Same field order as the Parcel constructor; each boolean is written as 1 or 0.
        dest.writeString(this.tag);
        dest.writeInt(this.fragmentId);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeByte(this.isAllowLoadMore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowWhenNoData ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAllowRefresh ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTab ? (byte) 1 : (byte) 0);
        dest.writeInt(this.numberItemPerPage);
        dest.writeInt(this.maxPage);
        dest.writeByte(this.isAllowReadCache ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOfflineData ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGetFromCacheWhenNoData ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAlwaysUpdateWhenOnline ? (byte) 1 : (byte) 0);
    }

    /**
     * Defaults: type -1, refresh allowed, every other flag false, numbers 0 and strings null until
     * a factory or setter changes them.
     */
    public static class Builder
    {
        private int     type                     = -1;
        private boolean isAllowLoadMore;
        private boolean isGetFromCacheWhenNoData;
        private boolean isAllowRefresh           = true;
        private boolean isShowWhenNoData;
        private boolean isTab;
        private int     numberItemPerPage;
        private int     maxPage;
        private boolean isAllowReadCache;
        private boolean isOfflineData;
        private String  title;
        private int     fragmentId;
        private boolean isAlwaysUpdateWhenOnline;
        private String  tag;

        /**
         * Paging is preset only here: when allowReadCache is true, maxPage becomes 10 and items
         * per page 20.
         */
        private Builder(boolean allowLoadMore, boolean getFromCacheWhenNoData, boolean allowRefresh, boolean allowReadCache,
                        boolean tab)
        {
            this.isAllowLoadMore = allowLoadMore;
            this.isGetFromCacheWhenNoData = getFromCacheWhenNoData;
            this.isAllowRefresh = allowRefresh;
            this.isTab = tab;
            this.isAllowReadCache = allowReadCache;
            if(allowReadCache)
            {
                this.maxPage = 10;
                this.numberItemPerPage = 20;
            }
        }

        /**
         * Leaves refresh at its true default and load-more, cache and paging off.
         */
        private Builder(boolean showWhenNoData, boolean tab)
        {
            this.isShowWhenNoData = showWhenNoData;
            this.isTab = tab;
        }

        /**
         * @param type The fragment type.
         */
        public static Builder ofTypeAll(int type)
        {
            // Example: ofTypeAll(3) gives type 3 with load-more, cache-on-empty, refresh, cache
            // read and tab all true, maxPage 10 and 20 items per page.
            Builder builder = new Builder(true, true, true, true, true);
            builder.type(type);
            return builder;
        }

        /**
         * @param type The fragment type.
         */
        public static Builder ofType(int type)
        {
            // Shows the list when empty and marks it a tab; paging stays 0 and 0.
            Builder builder = new Builder(true, true);
            builder.type(type);
            return builder;
        }

        /**
         * @param type The fragment type.
         */
        public static Builder ofTypeNoReadCache(int type)
        {
            // Cache reading is off, so the 10 and 20 paging preset is skipped and both stay 0.
            Builder builder = new Builder(true, true, true, false, true);
            builder.type(type);
            return builder;
        }

        /**
         * @param type The fragment type.
         */
        public static Builder ofTypeNoTab(int type)
        {
            // Same as ofTypeAll except that the page is not a tab.
            Builder builder = new Builder(true, true, true, true, false);
            builder.type(type);
            return builder;
        }

        /**
         * @param type The fragment type.
         */
        public static Builder ofTypeMinimal(int type)
        {
            // Shows the list when empty and is not a tab; refresh stays on, with no paging or
            // cache.
            Builder builder = new Builder(true, false);
            builder.type(type);
            return builder;
        }

        public YPYFragmentConfigModel build()
        {
            return new YPYFragmentConfigModel(this);
        }

        /**
         * Changing the cache flag here does not apply the paging preset; set maxPage and
         * itemsPerPage explicitly if needed.
         */
        public Builder allowReadCache(boolean allowReadCache)
        {
            this.isAllowReadCache = allowReadCache;
            return this;
        }

        public Builder allowRefresh(boolean allowRefresh)
        {
            this.isAllowRefresh = allowRefresh;
            return this;
        }

        public Builder alwaysUpdateWhenOnline(boolean alwaysUpdateWhenOnline)
        {
            this.isAlwaysUpdateWhenOnline = alwaysUpdateWhenOnline;
            return this;
        }

        public Builder maxPage(int maxPage)
        {
            this.maxPage = maxPage;
            return this;
        }

        public Builder title(String title)
        {
            this.title = title;
            return this;
        }

        public Builder itemsPerPage(int numberItemPerPage)
        {
            this.numberItemPerPage = numberItemPerPage;
            return this;
        }

        /**
         * Support load fragment from {@link YPYFragment#attachTo} based on fragment tag.
         *
         * @param tag The tag.
         */
        public Builder tag(String tag)
        {
            this.tag = tag;
            return this;
        }

        public Builder offlineData(boolean offlineData)
        {
            this.isOfflineData = offlineData;
            return this;
        }

        public Builder type(int type)
        {
            this.type = type;
            return this;
        }

        /**
         * A tab page with paging, refresh and cache (Follow's lists).
         */
        public static Builder newBuilder(int type)
        {
            return ofTypeAll(type);
        }

        /**
         * A home tab page (same flags as a tab).
         */
        public static Builder forHome(int type)
        {
            return ofTypeAll(type);
        }

        /**
         * A page inside the home tabs.
         */
        public static Builder forTab(int type)
        {
            return ofTypeAll(type);
        }

        /**
         * A detail list pushed over the tabs: not a tab, paging preset like ofTypeAll.
         */
        public static Builder forDetail(int type)
        {
            return ofTypeNoTab(type);
        }

        /**
         * A list read from the device (downloads, ringtones) or a plain page: no paging.
         */
        public static Builder forList(int type)
        {
            // Example: forList(5) gives type 5, not a tab, shown when empty, refresh on and
            // offline data true, with paging 0 and 0.
            return ofTypeMinimal(type).offlineData(true);
        }

        /**
         * The list fragments choose their own layout, so the display type is not carried into
         * the model.
         */
        public Builder setDisplayType(int displayType)
        {
            // Returns the builder unchanged; the argument is discarded.
            return this;
        }

        public Builder setMaxPage(int maxPage)
        {
            // Same as maxPage; setTitle, setNumberItemPerPage and setAllowRefresh below likewise
            // delegate to their short-named counterparts.
            return maxPage(maxPage);
        }

        public Builder setTitle(String title)
        {
            return title(title);
        }

        public Builder setAllowMore(boolean allowLoadMore)
        {
            // Sets the same load-more flag the five-argument constructor sets.
            this.isAllowLoadMore = allowLoadMore;
            return this;
        }

        public Builder setNumberItemPerPage(int numberItemPerPage)
        {
            return itemsPerPage(numberItemPerPage);
        }

        /**
         * Keeps the list's header shown when there is no data.
         */
        public Builder setShowHeader(boolean showHeader)
        {
            // Writes the same flag that isShowWhenNoData reads.
            this.isShowWhenNoData = showHeader;
            return this;
        }

        /**
         * The fragment shown again when this one is popped (see YPYFragment#attachTo).
         */
        public Builder setPreviousTag(String previousTag)
        {
            // Writes the same tag field as tag(), so the later of the two calls wins.
            return tag(previousTag);
        }

        public Builder setAllowRefresh(boolean allowRefresh)
        {
            return allowRefresh(allowRefresh);
        }
    }
}
