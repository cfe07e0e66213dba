package unnamed;

/**
 * The profile for the nearby search (RegionSelectView) again, once AreaView (mode 2) has stored
 * the chosen region.
 */
final class AddressView extends RegionSelectView
{
}
