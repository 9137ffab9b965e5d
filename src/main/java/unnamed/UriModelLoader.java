/*
 * Glide model loader for Uris with the file, android.resource or content scheme, generic over the
 * data type it yields. Each nested factory builds a UriModelLoader bound to itself. As its
 * DataFetcherFactory, the factory then creates the matching local-Uri fetcher from its
 * ContentResolver: file descriptor, asset file descriptor or input stream. Loads are keyed by the
 * Uri alone; width, height and options are ignored.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriModelLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Immutable scheme list checked by handles; a Uri with a null scheme is rejected, since the
     * set holds no null.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new String[]{"file", "android.resource", "content"})));
    /**
     * Creates a fresh fetcher for each load; fixed at construction.
     */
    public final DataFetcherFactory<Data> factory;

    /**
     * Strategy that turns a Uri into a fetcher of one data type.
     */
    public interface DataFetcherFactory<Data> {
        DataFetcher<Data> createFetcher(Uri uri);
    }

    /**
     * Yields ParcelFileDescriptor data through FileDescriptorLocalUriFetcher.
     */
    public static class ParcelFileDescriptorFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, DataFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        @NonNull
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            // Passing itself as the fetcher factory binds the loader to this resolver.
            return new UriModelLoader<>(this);
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> createFetcher(Uri uri) {
            return new FileDescriptorLocalUriFetcher(this.contentResolver, uri);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Yields AssetFileDescriptor data through AssetFileDescriptorLocalUriFetcher.
     */
    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor>, DataFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new UriModelLoader<>(this);
        }

        @Override
        public DataFetcher<AssetFileDescriptor> createFetcher(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(this.contentResolver, uri);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Yields InputStream data through StreamLocalUriFetcher.
     */
    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new UriModelLoader<>(this);
        }

        @Override
        public DataFetcher<InputStream> createFetcher(Uri uri) {
            return new StreamLocalUriFetcher(this.contentResolver, uri);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public UriModelLoader(DataFetcherFactory<Data> dataFetcherFactory) {
        this.factory = dataFetcherFactory;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // The key is the Uri only, so one Uri requested at different sizes gets the same key; a
        // new fetcher is created on each call.
        return new LoadData<>(new ObjectKey(uri), this.factory.createFetcher(uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // The scheme match is exact and case-sensitive: "content" is handled, while "http" and
        // "FILE" are not.
        return SCHEMES.contains(uri.getScheme());
    }
}
