package displayitems;

/**
 * The "show more" row of a list.
 */
public class ButtonItem {
}
