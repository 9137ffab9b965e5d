/*
 * Collects RxJava disposables so they can be disposed together, guarded by double-checked locking
 * on a volatile disposed flag. add stores items in a lazily created list, or disposes an item at
 * once if the container is already disposed. delete removes an item without disposing it, and
 * remove disposes it after a successful delete. dispose sets the flag once under the lock,
 * detaches the list, and disposes the items through disposeAll after releasing the lock.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 可统一销毁的容器
 */
public final class DisposableContainer implements Disposable, io.reactivex.internal.disposables.DisposableContainer {

    /**
     * Created on the first add and set to null by dispose; read and changed only while holding
     * this.
     */
    public List<Disposable> disposables;

    /**
     * Once true it stays true. It is read without the lock as a fast path and checked again inside
     * the lock.
     */
    public volatile boolean disposed;

    // 从容器移除并销毁
    @Override
    public boolean remove(Disposable disposable) {
        // If the item is not in the list, or the container is already disposed, the item is left
        // undisposed and false is returned.
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;

        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            // The list is detached under the lock but disposed after the lock is released, so item
            // dispose code never runs while holding this monitor.
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    // 是否已销毁
    @Override
    public boolean isDisposed() {
        return disposed;
    }

    // 加入容器
    @Override
    public boolean add(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "d is null");
        if (!disposed) {
            // 外部没销毁这时候添加到容器，然后由当前销毁
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> set = disposables;
                    if (set == null) {
                        set = new LinkedList<>();
                        disposables = set;
                    }
                    // 记录需要销毁的执行列表，当前销毁执行
                    set.add(disposable);
                    return true;
                }
            }
        }
        // 外部已经销毁处理
        disposable.dispose();
        return false;
    }

    // 从容器移除，但不销毁
    @Override
    public boolean delete(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = disposables;
            // LinkedList.remove uses equals and drops only the first match, so an item added twice
            // needs two deletes.
            if (set == null || !set.remove(disposable)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Disposes every item of the given list and rethrows the errors collected on the way.
     */
    public void disposeAll(List<Disposable> disposables) {
        if (disposables == null) {
            return;
        }

        List<Throwable> errors = null;

        // Every item is disposed even if earlier ones throw. One error is rethrown alone; several
        // are thrown together as one CompositeException.
        for (Disposable dispose : disposables) {
            try {
                dispose.dispose();
            } catch (Throwable ex) {
                // Fatal throwables are rethrown here at once, which stops the loop before it
                // disposes the remaining items.
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }

        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
