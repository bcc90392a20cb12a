/*
 * Puts many unrelated callback and helper roles on one object. The kind field picks how the
 * overridden methods treat target, and each method casts target to the one type it needs, so
 * calling a method whose type does not match target fails. The header methods treat target as a
 * flat ArrayList of alternating name and value strings. replaceHeader and addHeaderLine build on
 * appendPair and removeHeader, so names stay at even indexes and values at odd ones. Image results
 * and errors are passed on by posting runnables to a handler. The JSON putters write into the
 * JsonObject that the default constructor branch creates.
 */
package app.misc.holders;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.callbacks.ActionRunnable;
import app.ui.callbacks.ResultRunnable;
import app.ui.callbacks.TaskRunnable;

import binding.TabBinderTarget;

import app.listeners.CleaningVisitor;

import f.q0_2;
import f.w0_2;

import imageloader.DiskCacheHolder;
import imageloader.ImageLoadState;
import imageloader.ImageLoadTask;
import imageloader.MainHandler;
import imageloader.TabCallback;
import imageloader.TabListener;

import images.ImageLoadResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashSet;

import org.jsoup.nodes.Element;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import okhttp3.ConnectionPool;
import okhttp3.Route;
import okhttp3.Headers;

import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;
import org.ralvatia.android.ui.photoviewer.ZoomPanView;

import com.google.gson.internal.ObjectConstructor;

import screens.PhotoViewHolder;

import profile.AccountHolder;

import viewer.PhotoPanHolder;
import viewer.TabHolder;

import views.AnimatedView;
import views.StateListener;

public final class TaggedDelegate implements q0_2, TabListener, TabCallback, TabHolder, AnimatedView, TabBinderTarget,
        ObjectConstructor, StateListener {
    /**
     * Chosen at construction and never changed. It decides the branch taken by onError, setImage,
     * onLoaded, getView and construct, and which object the one-argument constructor creates.
     */
    public final int kind;
    /**
     * The object every method casts and acts on. Its required type depends on the method called.
     * The one-argument constructor leaves it null for kind 20.
     */
    public Object target;

    public TaggedDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every pair whose name matches key, ignoring case, is replaced by one pair appended at the
     * end. Validation runs before anything is removed, so when it throws, the list is left as it
     * was.
     */
    public void replaceHeader(String key, String value) {
        // Only checks the name and value as OkHttp does: a bad one throws.
        new Headers.Builder().set(key, value);
        removeHeader(key);
        appendPair(key, value);
    }

    /**
     * Target must be a ConnectionPool, such as the one the kind-13 constructor creates.
     */
    public void syncOnTarget() {
        // Only waits until no other thread holds the target's lock.
        synchronized ((ConnectionPool) this.target) {
        }
    }

    /**
     * Answers only for the one profile the AccountHolder target holds: a matching id gives its
     * relationship and any other id gives null. A null id throws NullPointerException, because
     * equals is called on it.
     */
    @Override
    public Relationship findRelationship(String id) {
        AccountHolder holder = (AccountHolder) this.target;
        if (id.equals(holder.profile.account.id)) {
            return holder.profile.relationship;
        }
        return null;
    }

    /**
     * Kind 4 treats target as an ImageLoadTask. Every other kind treats it as an ImageLoadState
     * and only posts a TaskRunnable with code 6 to the shared main handler.
     */
    @Override
    public void onError(Throwable e) {
        switch (kind) {
            case 4:
                {
                    DiskCacheHolder loader = ((ImageLoadTask) this.target).owner;
                    // The owner's lock guards activeTasks and queue. The task leaves activeTasks
                    // even when it was cancelled; a cancelled task then returns without requeueing
                    // and without reporting the error.
                    synchronized (loader) {
                        ImageLoadTask task = (ImageLoadTask) this.target;
                        task.owner.activeTasks.remove(task);
                        if (task.cancelled) {
                            return;
                        }
                        // Otherwise a fresh queue entry is built from the same request and URL,
                        // and the error is posted only after the lock is released.
                        task.owner.queue.add(DiskCacheHolder.createEntry(task.request, task.url));
                    }
                    ((ImageLoadTask) this.target).owner.handler.post(new TaskRunnable(this, e, 4));
                    return;
                }
            default:
                {
                    MainHandler.handler.post(new TaskRunnable(6, (ImageLoadState) this.target));
                    return;
                }
        }
    }

    /**
     * Fills rect with the image view's on-screen bounds and ignores position. For example, a
     * 200x100 view at screen (30, 40) gives (30, 40, 230, 140). Elevation is raised to 1 here, and
     * reset puts it back to 0.
     */
    @Override
    public boolean getChildVisibleRect(int position, Rect rect, int[] offset) {
        int[] coords = {0, 0};
        ((PhotoViewHolder) this.target).imageView.getLocationOnScreen(coords);
        rect.set(coords[0], coords[1], ((PhotoViewHolder) this.target).imageView.getWidth() + coords[0], ((PhotoViewHolder) this.target).imageView.getHeight() + coords[1]);
        ((PhotoViewHolder) this.target).imageView.setElevation(1.0f);
        return true;
    }

    /**
     * One scale value is used for both axes, so the image keeps its aspect ratio. reset restores
     * translation 0 and scale 1.
     */
    @Override
    public void setTransform(float x, float y, float scale) {
        ((PhotoViewHolder) this.target).imageView.setTranslationX(x);
        ((PhotoViewHolder) this.target).imageView.setTranslationY(y);
        ((PhotoViewHolder) this.target).imageView.setScaleX(scale);
        ((PhotoViewHolder) this.target).imageView.setScaleY(scale);
    }

    /**
     * Kind 5 sets the drawable on a plain ImageView target. Other kinds expect a PhotoPanHolder
     * and ignore a null image, so the previous drawable stays in place.
     */
    @Override
    public void setImage(Drawable image) {
        switch (kind) {
            case 5:
                ((ImageView) this.target).setImageDrawable(image);
                return;
            default:
                {
                    PhotoPanHolder holder = (PhotoPanHolder) this.target;
                    ImageView imageView = holder.imageView;
                    if (image != null) {
                        imageView.setImageDrawable(image);
                        // Sized to the drawable's own size and centred. A drawable with no
                        // intrinsic size reports -1, which the params read as MATCH_PARENT.
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(image.getIntrinsicWidth(),
                                image.getIntrinsicHeight(), Gravity.CENTER));
                        ZoomPanView zoomPanView = holder.zoomPanView;
                        // The flag is set before requestLayout, so it is already true when the
                        // requested layout pass runs.
                        zoomPanView.childSizeChanged = true;
                        zoomPanView.requestLayout();
                    }
                    return;
                }
        }
    }

    /**
     * f, h, q and s each pass their two ints unchanged to one method of the target: n, j, l and m
     * in that order.
     */
    @Override
    public void f(int positionStart, int itemCount) {
        ((w0_2) this.target).n(positionStart, itemCount);
    }

    /**
     * Ignores position and returns whatever the single image view holds, which may be null.
     */
    @Override
    public Drawable getDrawable(int position) {
        return ((PhotoViewHolder) this.target).imageView.getDrawable();
    }

    @Override
    public void h(int positionStart, int itemCount) {
        ((w0_2) this.target).j(positionStart, itemCount);
    }

    /**
     * Kind 4 posts the result to the owner's handler first, then removes the task from activeTasks
     * under the owner's lock; onError does these the other way round. Other kinds post a code-3
     * ActionRunnable to the main handler, unless the ImageLoadState is cancelled.
     */
    @Override
    public void onLoaded(ImageLoadResult result, Drawable drawable) {
        switch (kind) {
            case 4:
                {
                    ((ImageLoadTask) this.target).owner.handler.post(new ResultRunnable(this, result, drawable, 1));
                    synchronized (((ImageLoadTask) this.target).owner) {
                        ImageLoadTask task = (ImageLoadTask) this.target;
                        task.owner.activeTasks.remove(task);
                        return;
                    }
                }
            default:
                if (!((ImageLoadState) this.target).cancelled) {
                    MainHandler.handler.post(new ActionRunnable(this, drawable, 3));
                }
                return;
        }
    }

    /**
     * Returns the same view that setImage draws into for the same kind.
     */
    @Override
    public View getView() {
        switch (kind) {
            case 5:
                return (ImageView) this.target;
            default:
                return ((PhotoPanHolder) this.target).imageView;
        }
    }

    /**
     * ImageView skips a set of the drawable it already holds, so setting null first makes it apply
     * the same drawable again. After that, translation, scale and elevation go back to their
     * defaults.
     */
    @Override
    public void reset() {
        Drawable image = ((PhotoViewHolder) this.target).imageView.getDrawable();
        ((PhotoViewHolder) this.target).imageView.setImageDrawable(null);
        ((PhotoViewHolder) this.target).imageView.setImageDrawable(image);
        ((PhotoViewHolder) this.target).imageView.setTranslationX(0.0f);
        ((PhotoViewHolder) this.target).imageView.setTranslationY(0.0f);
        ((PhotoViewHolder) this.target).imageView.setScaleX(1.0f);
        ((PhotoViewHolder) this.target).imageView.setScaleY(1.0f);
        ((PhotoViewHolder) this.target).imageView.setElevation(0.0f);
    }

    /**
     * Uses the same single-profile match as findRelationship, but returns the account.
     */
    @Override
    public Account findAccount(String id) {
        AccountHolder holder = (AccountHolder) this.target;
        if (id.equals(holder.profile.account.id)) {
            return holder.profile.account;
        }
        return null;
    }

    /**
     * Target must be a JsonObject, such as the default constructor branch creates. A repeated key
     * replaces the earlier value. Unlike putString, a null number is not turned into JsonNull
     * here.
     */
    public void putNumber(String key, Number value) {
        JsonObject valueMap = (JsonObject) this.target;
        valueMap.add(key, new JsonPrimitive(value));
    }

    @Override
    public void clear() {
    }

    /**
     * Kind 17 calls the no-argument Constructor held in target. Every other kind treats target as
     * an EnumSet type and returns an empty EnumSet of its element enum.
     */
    @Override
    public Object construct() {
        switch (kind) {
            case 17:
                Constructor<?> constructor = (Constructor) this.target;
                try {
                    // A null varargs array means no arguments are passed.
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
                } catch (InvocationTargetException e) {
                    // The constructor's own exception becomes the cause, rather than the
                    // reflection wrapper.
                    throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            default:
                {
                    Type type = (Type) this.target;
                    if (!(type instanceof ParameterizedType)) {
                        throw new com.google.gson.JsonIOException("Invalid EnumSet type: " + type.toString());
                    }
                    // Only the first type argument is read; for EnumSet<Color> that is
                    // Color.class. A wildcard or type variable in that slot is not a Class, so it
                    // is rejected.
                    Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (!(elementType instanceof Class)) {
                        throw new com.google.gson.JsonIOException("Invalid EnumSet type: " + type.toString());
                    }
                    return EnumSet.noneOf((Class) elementType);
                }
        }
    }

    public void putString(String key, String value) {
        JsonObject valueMap = (JsonObject) this.target;
        JsonElement element;
        // Null is stored as JsonNull.INSTANCE rather than wrapped in a JsonPrimitive.
        if (value == null) {
            element = JsonNull.INSTANCE;
        } else {
            element = new JsonPrimitive(value);
        }
        valueMap.add(key, element);
    }

    @Override
    public void q(int fromPosition, int toPosition) {
        ((w0_2) this.target).l(fromPosition, toPosition);
    }

    /**
     * Hides the view by alpha only, so it keeps its layout space. position is ignored.
     */
    @Override
    public void setVisible(int position, boolean visible) {
        ((PhotoViewHolder) this.target).imageView.setAlpha(visible ? 1.0f : 0.0f);
    }

    @Override
    public void s(int positionStart, int itemCount) {
        ((w0_2) this.target).m(positionStart, itemCount);
    }

    @Override
    public void onTags(String[] tags) {
    }

    /**
     * The colon search starts at index 1, so a line that begins with a colon keeps it in the name:
     * ":path:/x" gives name ":path" and value "/x". With no later colon, a leading colon is
     * dropped and the rest is stored as the value under an empty name. A line with no colon at all
     * also goes under an empty name. Only the value is trimmed.
     */
    public void addHeaderLine(String rawLine) {
        int end = rawLine.indexOf(":", 1);
        if (end != -1) {
            String name = rawLine.substring(0, end);
            String value = rawLine.substring(end + 1);
            appendPair(name, value);
        } else if (rawLine.startsWith(":")) {
            appendPair("", rawLine.substring(1));
        } else {
            appendPair("", rawLine);
        }
    }

    /**
     * Adds the name, then the trimmed value, keeping names at even indexes as findHeaderValue and
     * removeHeader expect. Duplicate names are kept.
     */
    public void appendPair(String name, String value) {
        ArrayList<String> list = (ArrayList) this.target;
        list.add(name);
        list.add(value.trim());
    }

    /**
     * Builds a new document with the same base URI and an empty html, head and body skeleton.
     * CleaningVisitor then walks only the source body and fills the new body. Output settings are
     * cloned, so changing one document's settings leaves the other's alone.
     */
    public org.jsoup.nodes.Document cloneDocument(org.jsoup.nodes.Document document) {
        org.jsoup.nodes.Document clone = new org.jsoup.nodes.Document(document.baseUri());
        Element html = clone.appendElement("html");
        html.appendElement("head");
        html.appendElement("body");
        Element body = document.body();
        Element cloneRoot = clone.body();
        org.jsoup.select.NodeTraversor.traverse(new CleaningVisitor(this, body, cloneRoot), body);
        clone.outputSettings(document.outputSettings().clone());
        return clone;
    }

    /**
     * Removes the route under this object's monitor. Target must be a LinkedHashSet, such as the
     * one created for kind 19.
     */
    public synchronized void unregister(Route route) {
        ((LinkedHashSet) this.target).remove(route);
    }

    /**
     * Scans the pairs from the end, so when a name repeats, the value added last wins. Names match
     * ignoring case: in ["A","1","a","2"], looking up "A" returns "2".
     */
    public String findHeaderValue(String name) {
        ArrayList<String> list = (ArrayList) this.target;
        for (int i = list.size() - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(list.get(i))) {
                return list.get(i + 1);
            }
        }
        return null;
    }

    /**
     * Each match removes the name, then the value that has shifted into the same index. Stepping i
     * back by 2 cancels the loop's increment, so the pair that slides into slot i is checked too.
     */
    public void removeHeader(String name) {
        ArrayList<String> list = (ArrayList) this.target;
        for (int i = 0; i < list.size(); i += 2) {
            if (name.equalsIgnoreCase(list.get(i))) {
                list.remove(i);
                list.remove(i);
                i -= 2;
            }
        }
    }

    /**
     * Kind 13 gets a ConnectionPool, 14 the header list with capacity 20, 19 a route set, and 20
     * no target (it stays null). Any other kind gets a JsonObject.
     */
    public TaggedDelegate(int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                target = new ConnectionPool();
                return;
            case 14:
                target = new ArrayList<>(20);
                return;
            case 19:
                target = new LinkedHashSet<>();
                return;
            case 20:
                return;
            default:
                target = new JsonObject();
                return;
        }
    }
}
