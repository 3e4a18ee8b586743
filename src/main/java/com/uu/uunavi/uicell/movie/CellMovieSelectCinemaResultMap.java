/*
 * Shows one page of cinema results on a map, taken from CityManager.getCinemaResult(), with a
 * marker for each cinema and an info bubble for the selected one. onCreate reads the page, the
 * page number and the selected position from the intent, and it closes at once if no result is
 * stored. Each bubble gets previous and next arrows chosen from the marker's place on the page and
 * the page's place among totalPages. Switching past the edge marker loads the next or previous
 * page through the shared EngineUser instance, with CinemaPageListener registered as its listener.
 * Back returns curPage to the caller as "pageNo".
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.lib.overlay.MarkerOverlay;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.lib.map.MapHelper;
import com.uu.lib.map.MapUtils;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.uiactor.PaopaoActor;
import com.uu.uunavi.uicell.base.CellMarkViewBase;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.MarkerFormatter;
import com.uu.uunavi.uicommon.UIActivity;

public class CellMovieSelectCinemaResultMap extends CellMarkViewBase
{
  private MarkerOverlay mapLayer;
  private String cityName;
  private CinemaPageListener requestCallback;
  CinemaList cinemaPage;
  EngineUser userManager;
  int pageSize;
  /**
   * Comes from the "showmap" extra; onMapLoaded draws the overlay only while this is false and
   * then sets it, so the first draw happens once, and passing true skips it.
   */
  private boolean loading;
  /**
   * Starts from the "curPageIndex" extra, 0 when it is absent, and is what Back hands back.
   */
  int curPage;
  private int totalPages;
  OverlayEventListener mapListener;
  private String filmId;
  private DialogInterface.OnCancelListener dialogCancelListener;

  public CellMovieSelectCinemaResultMap()
  {
    this.requestCallback = new CinemaPageListener(this);
    this.userManager = EngineUser.getInstance();
    this.pageSize = 4;
    this.loading = false;
    this.curPage = 1;
    this.mapListener = new ResultMapLayerListener(this);
    this.dialogCancelListener = new ResultMapCancelListener(this);
  }

  private void initTitleBar()
  {
    RelativeLayout titleBar = (RelativeLayout)findViewById(2131560161);
    TextView titleText = (TextView)titleBar.findViewById(2131558832);
    String title = getIntent().getStringExtra("title");
    if (title != null) titleText.setText(title);
    findViewById(2131558829).setOnClickListener(new ResultMapBackClickListener(this));
    ImageView switchButton = (ImageView)findViewById(2131558830);
    switchButton.setImageDrawable(getResources().getDrawable(2130837972));
    switchButton.setOnClickListener(new ResultMapSwitchClickListener(this));
  }

  /**
   * Creates the marker overlay on the first call and adds it only if the map lacks it, so repeated
   * calls never stack copies; each call then replaces the markers with the current page's cinemas
   * and asks for a redraw.
   */
  void refreshOverlay()
  {
    if (this.mapLayer == null)
      this.mapLayer = new MarkerOverlay(this, 23, this.mapListener);
    if (!this.mapView.containsOverlay(this.mapLayer)) this.mapView.addOverlay(this.mapLayer);
    this.mapLayer.setItems(MapHelper.buildMarkers(this, this.cinemaPage.getCinemas()));
    this.mapView.requestRender();
  }

  @Override
  public PaopaoActor createPaopaoActor(int bubbleIndex)
  {
    PaopaoActor paopaoActor = null;
    try
    {
      if (cinemaPage != null)
      {
        boolean hasPrevious;
        boolean hasNext;
        if (curPage == 1)
        {
          if (cinemaPage.getCinemas().size() == 1)
          {
            hasPrevious = false;
            hasNext = false;
          }
          else if (bubbleIndex == 0)
          {
            hasPrevious = false;
            hasNext = true;
          }
          else if (bubbleIndex == -1 + this.cinemaPage.getCinemas().size())
          {
            if (curPage == totalPages)
            {
              hasPrevious = true;
              hasNext = false;
            }
            else
            {
              hasPrevious = true;
              hasNext = true;
            }
          }
          else
          {
            hasPrevious = true;
            hasNext = true;
          }
        }
        else if (cinemaPage.getCinemas().size() == 1)
        {
          hasPrevious = true;
          hasNext = false;
        }
        else if (bubbleIndex == 0)
        {
          hasPrevious = true;
          hasNext = true;
        }
        else if (bubbleIndex == -1 + this.cinemaPage.getCinemas().size())
        {
          if (curPage == totalPages)
          {
            hasPrevious = true;
            hasNext = false;
          }
          else
          {
            hasPrevious = true;
            hasNext = true;
          }
        }
        else
        {
          hasPrevious = true;
          hasNext = true;
        }
        paopaoActor = new PaopaoActor(this, hasPrevious, hasNext);
        ActorItem markerInfo = new ActorItem();
        Cinema cinema = (Cinema)this.cinemaPage.getCinemas().get(bubbleIndex);
        // The cinema id is parsed as a number.
        markerInfo.setId(Long.valueOf(cinema.getId()).longValue());
        markerInfo.setLongitude(cinema.getLocation().getLongitude());
        markerInfo.setLatitude(cinema.getLocation().getLatitude());
        markerInfo.setName(cinema.getName());
        markerInfo.setIndex(bubbleIndex);
        markerInfo.setShowDetail(true);
        markerInfo.setData(cinema);
        markerInfo.setAddress(cinema.getAddress());
        markerInfo.setIconType(18);
        markerInfo.setSelectable(true);
        MarkerFormatter.format(markerInfo);
        paopaoActor.showItem(1, markerInfo);
        paopaoActor.setListener(this.paopaoListener);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return paopaoActor;
  }

  @Override
  protected void onMapLoaded()
  {
    super.onMapLoaded();
    if (!loading)
    {
      refreshOverlay();
      // The saved selection is shown only when its index falls within the page, for example index
      // 2 on a page of 4.
      if ((this.cinemaPage != null) && (this.cinemaPage.getCinemas().size() > this.selectedActorId)) showActor(this.selectedActorId);
      refreshActiveLayer();
      loading = true;
    }
  }

  @Override
  public void onModeSwitched(boolean toNext)
  {
    try
    {
      // Acts only when marker 0 is selected and the user moves back from a page after the first,
      // or marker 9 is selected and the user moves forward before the last page. Example: curPage
      // 2, marker 0, toNext false loads page 1.
      boolean isLastPage = this.curPage == this.totalPages;
      switch (this.selectedActorId)
      {
      case 0:
        if ((this.curPage > 1) && (!toNext))
        {
          this.pageSize = 3;
          loadPage(this.curPage - 1);
        }
        break;
      case 9:
        if ((!isLastPage) && (toNext))
        {
          this.pageSize = 4;
          loadPage(this.curPage + 1);
        }
        break;
      default:
        break;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure also closes the progress dialog.
      UIActivity.closeDialog();
    }
  }

  @Override
  protected void initViews()
  {
    // popupCount is set to the page's cinema count before the base class builds its views.
    if (this.cinemaPage != null) this.popupCount = this.cinemaPage.getCinemas().size();
    super.initViews();
    initTitleBar();
    this.mapView.isMapPickUp(true);
    this.mapView.isMapLongPressPickUp(true);
    setSelectedActorId(this.selectedActorId);
  }

  @Override
  protected void applyAlternateMapView()
  {
    if (this.mapView != null) MapUtils.refreshLayers(this, this.mapView, 10);
  }

  /**
   * Requests one page of 10 cinemas for this film and city behind a cancelable dialog; the result
   * reaches requestCallback, since this method leaves curPage unchanged.
   */
  public void loadPage(int page)
  {
    showDialog(this, getResources().getString(2131428144), getResources().getString(2131427485), true, true, this.dialogCancelListener);
    this.userManager.setListener(this.requestCallback);
    FilmSearchRequest request = new FilmSearchRequest();
    request.setPageIndex(page);
    request.setPageSize(10);
    request.setCityName(this.cityName);
    request.setFilmId(this.filmId);
    this.userManager.queryCinemas(request);
  }

  @Override
  public void onActorItemChanged(ActorItem item)
  {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903356);
    this.cityName = getIntent().getStringExtra("cityName");
    // The "position" extra below becomes the marker selected when the map first loads.
    this.curPage = getIntent().getIntExtra("curPageIndex", 0);
    this.selectedActorId = getIntent().getIntExtra("position", 0);
    this.loading = getIntent().getBooleanExtra("showmap", false);
    this.filmId = getIntent().getStringExtra("filmID");
    this.cinemaPage = CityManager.getCinemaResult();
    // Without a stored result there is nothing to draw, so the screen closes before building its
    // views.
    if (this.cinemaPage == null)
    {
      finish();
      return;
    }
    this.totalPages = this.cinemaPage.getPageCount();
    initViews();
  }

  @Override
  protected void onDestroy()
  {
    // Removes this screen's listener from the shared instance so responses stop reaching it.
    this.userManager.removeListener(this.requestCallback);
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled;
    // Back returns the current page number as "pageNo" so the caller can restore its
    // list.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      Intent data = new Intent();
      data.putExtra("pageNo", this.curPage);
      setResult(RESULT_OK, data);
      finish();
      handled = true;
    }
    else
    {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }
}
