package indicator

import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher

/** Ties the home tutorial's dots to its pager. */
class PagerIndicatorAttacher : ViewPagerAttacher()
