package listing;

/** Paging state of the lists, reset when the main screen goes. */
public class ListingState {
    public static int currentPage = 1;
}
