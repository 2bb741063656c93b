/*
 * Runs one checkers game screen in one of three modes chosen by intent extras: single play against
 * MoveSearch, online play over a real-time room, or two players sharing the device. Taps from
 * BoardView become square indices 0..31, which CheckersBoard checks and plays. refreshBoard then
 * redraws the board, drives the 40 second online turn clock, detects the end of the game and
 * schedules the AI turn through the shared Handler. Online moves, timeouts, ratings and rematch
 * requests travel as short pipe-separated text messages, which a(RealTimeMessage) decodes and
 * mirrors. The room callbacks fill room, roomId, participants and myParticipantId, and these must
 * be set before getOpponentId or getPlayerName run. A single-player game can be autosaved to
 * preferences on exit and is restored once at the next start.
 */
package com.zensalio.checkershd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class BoardActivity extends Activity implements BoardListener, MoveListener,
        com.google.android.gms.common.api.s, com.google.android.gms.common.api.t,
        com.google.android.gms.games.multiplayer.realtime.b, com.google.android.gms.games.multiplayer.realtime.l,
        com.google.android.gms.games.multiplayer.realtime.m {

    /**
     * resolving and firstAttempt gate a(ConnectionResult): the first failure only clears
     * firstAttempt, and any later one closes the activity in online mode.
     */
    private boolean resolving = false;
    private boolean firstAttempt = true;
    /**
     * Preferences file that holds the single autosave; loadGame empties it after reading.
     */
    private final String autoSavePrefsName = "_AUTO_SAVE";
    private ListView whiteHistoryList;
    ListView blackHistoryList;
    private WinDialog dialog;
    private ScoreCounter scoreCounter;
    /**
     * Number of remaining-piece slots per side; bindLeftElements reads this many ids from each
     * ElementIds array, and updatePiecesLeft walks the same count.
     */
    private final int slotCount = 12;
    /**
     * Message id posted when player 4 is to move in single mode, delayed by aiDelayMs; restartGame
     * removes pending copies.
     */
    private final int aiMessageId = 11;
    private final int aiDelayMs = 500;
    LeftElement[] opponentElements = new LeftElement[slotCount], myElements = new LeftElement[slotCount];
    BoardView boardView;
    /**
     * Holds history strings such as "9-13". Both lists stay null when the layout has no history
     * views, so each use first checks the matching ListView for null.
     */
    private ArrayList whiteMoves;
    ArrayList blackMoves;
    private ArrayAdapter whiteAdapter;
    ArrayAdapter blackAdapter;
    boolean onlineEnabled, singleEnabled;
    private int level;
    CheckersBoard board;
    /**
     * Holds up to three earlier boards for undo, newest at index 0. onTargetTapped shifts them
     * right before each single-mode move, and undoMove shifts them left.
     */
    private CheckersBoard[] undoStates = new CheckersBoard[3];
    MoveSearch ai;
    /**
     * Counts moves recorded in the white history since the last report; reportAchievements passes
     * the count on and sets it back to zero.
     */
    private int travelCount = 0;
    private TextView myRankView, opponentRankView;
    private StateView playerOneView, playerTwoView;
    boolean playerIsWhite = true;
    private boolean darkTheme = false;
    /**
     * Delayed messages 11, 12 and 61 are all posted to this one handler, which lets onDestroy,
     * onResume and restartGame cancel them by id.
     */
    private Handler handler = new Handler(new GameMessageHandler(this));
    Room room = null;
    String roomId = null;
    ArrayList participants = null;
    String myParticipantId = null;
    /**
     * Reused for each outgoing real-time message; every send replaces it with the bytes of a new
     * string.
     */
    byte[] outgoingData = new byte[1024];
    /**
     * Rematch handshake flags: the game restarts only once both are true, whichever side asks
     * first.
     */
    private boolean opponentRematch = false, myRematch = false;
    /**
     * Set when the 40 second turn clock runs out on either side; it stops updateTimer and changes
     * how c(Room) reacts.
     */
    boolean timedOut = false;
    /**
     * Both ratings start at 1200; opponentRating is replaced by each SET_RNK message.
     */
    int opponentRating = 1200, myRating = 1200;
    private boolean isTablet = false;
    /**
     * Start of the running online turn in epoch milliseconds, or -1 when no clock is running.
     */
    private long turnStartTime = -1;
    /**
     * leaveRoom sets leaveState to 0, resetLeaveFlag puts pendingState back to 0, and
     * currentScreen records the id last passed to showScreen.
     */
    int leaveState = -1, pendingState = 0, currentScreen = -1;
    /**
     * True only after startQuickMatch, which limits the leaderboard rating update in
     * reportAchievements to that device.
     */
    private boolean hosting;
    /**
     * These overlays are toggled by showScreen, which never hides screen_game.
     */
    static final int[] screenIds = new int[] {
            R.id.screen_game, R.id.screen_wait, R.id.screen_restart, R.id.screen_rematch, R.id.confirm_dialog
    };
    /**
     * Passed to every message send, so send results are reported to RealtimeErrorListener.
     */
    com.google.android.gms.games.multiplayer.realtime.d sendErrorListener = new RealtimeErrorListener(this);
    com.google.android.gms.common.api.q apiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get a fixed landscape orientation, phones a fixed portrait one.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_board);
        playerOneView = (StateView) findViewById(R.id.object_one);
        playerOneView.setBlack();
        playerTwoView = (StateView) findViewById(R.id.object_two);
        boardView = (BoardView) findViewById(R.id.board_view);
        myRankView = (TextView) findViewById(R.id.my_rank);
        myRankView.setVisibility(View.GONE);
        opponentRankView = (TextView) findViewById(R.id.opponent_rank);
        opponentRankView.setVisibility(View.GONE);
        whiteHistoryList = (ListView) findViewById(R.id.white_history);
        blackHistoryList = (ListView) findViewById(R.id.black_history);
        // WHITE_THEME_PREFERENCE defaults to true, so darkTheme stays false unless the white theme
        // was turned off.
        SharedPreferences preferences = getSharedPreferences("CHECKERS_PREFERENCE", Context.MODE_PRIVATE);
        darkTheme = !preferences.getBoolean("WHITE_THEME_PREFERENCE", true);
        // Some layouts lack the history lists. Adapters are created only when both lists exist,
        // and later history code checks the ListView for null before touching them.
        if (whiteHistoryList != null && blackHistoryList != null) {
            whiteMoves = new ArrayList();
            blackMoves = new ArrayList();
            whiteAdapter = new ArrayAdapter(this, R.layout.simple_row, whiteMoves);
            blackAdapter = new ArrayAdapter(this, R.layout.simple_row, blackMoves);
            whiteHistoryList.setAdapter(whiteAdapter);
            blackHistoryList.setAdapter(blackAdapter);
            whiteAdapter.notifyDataSetChanged();
        }
        apiClient = new com.google.android.gms.common.api.r(this)
                .a((com.google.android.gms.common.api.s) this)
                .a((com.google.android.gms.common.api.t) this)
                .a(com.google.android.gms.games.c.c)
                .a(com.google.android.gms.games.c.b)
                .a(com.google.android.gms.drive.a.f)
                .a(com.google.android.gms.drive.a.c)
                .b();
        // Mode flags and AI level come from the launching intent; singleEnabled and onlineEnabled
        // pick which branch runs below.
        Bundle extras = getIntent().getExtras();
        singleEnabled = extras.getBoolean("extra_single_enabled");
        onlineEnabled = extras.getBoolean("extra_online_enabled");
        level = extras.getInt("extra_level_choosen");
        scoreCounter = new ScoreCounter((TextView) findViewById(R.id.TextView2), (TextView) findViewById(R.id.textView1));
        GamePreferences gamePreferences = new GamePreferences(this);
        playerSetup = gamePreferences;
        gamePreferences.loadPreferences();
        // Online games always use forced jumps with backward capture and flying kings off,
        // whatever the stored preferences say, so both devices play by the same rules.
        if (onlineEnabled) {
            gamePreferences.setForcedJumps(true);
            gamePreferences.setBackwardCapture(false);
            gamePreferences.setFlyingKings(false);
        }
        // On phones the new game and undo buttons appear only in single mode.
        if (!isTablet) {
            findViewById(R.id.new_game).setVisibility((singleEnabled) ? View.VISIBLE : View.GONE);
            findViewById(R.id.undo).setVisibility((singleEnabled) ? View.VISIBLE : View.GONE);
        }
        // The board is built from the final rule flags, so the online overrides above must run
        // first.
        board = new CheckersBoard(gamePreferences.getFlyingKings(), gamePreferences.getBackwardCapture(),
                gamePreferences.getForcedJumps());
        board.setListener(this);
        ai = new MoveSearch(board, level);
        bindLeftElements();
        dialog = new WinDialog(this, handler);
        boardView.configure(this, singleEnabled, onlineEnabled);
        // Online play waits for a room with the board disabled, single mode restores any autosave,
        // and otherwise two local players share the device.
        if (onlineEnabled) {
            setBoardEnabled(false);
            showScreen(R.id.screen_wait);
        } else if (singleEnabled) {
            loadGame();
        } else {
            setupPlayerLabels();
        }
        // Runs after loadGame so that a restored position is drawn and, if player 4 is to move,
        // the AI turn is scheduled.
        refreshBoard();

    }

    /**
     * Labels the two local sides, naming the second "Blacks" with the dark theme and "Reds"
     * otherwise. It also turns the opponent's bar, labels and score text by 180 degrees, and the
     * opponent's history too on tablets.
     */
    public void setupPlayerLabels() {
        String label = "Reds";
        if (darkTheme) {
            label = "Blacks";
        }
        findViewById(R.id.player1_bar).setRotation(180);
        ((TextView) findViewById(R.id.you)).setText("Whites");
        ((TextView) findViewById(R.id.you_desc)).setText("Whites");
        ((TextView) findViewById(R.id.opponent)).setText(label);
        ((TextView) findViewById(R.id.opponent_desc)).setText(label);
        findViewById(R.id.opponent_desc).setRotation(180);
        findViewById(R.id.TextView2).setRotation(180);
        if (isTablet) {
            ((TextView) findViewById(R.id.you_history_name)).setText("Whites");
            ((TextView) findViewById(R.id.opponent_history_name)).setText(label);
            findViewById(R.id.opponent_history).setRotation(180);
        }
    }

    @Override
    public void a(Bundle bundle) {
        // Acts only in online mode: an "invitation" parcelable in the bundle is joined directly,
        // and otherwise startQuickMatch runs.
        if (onlineEnabled) {
            Log.i("checkers", "connected " + (bundle != null));
            if (bundle != null) {
                Invitation invitation = bundle.getParcelable("invitation");
                if (invitation != null) {
                    joinInvitation(invitation.e());
                    return;
                }
            }
            startQuickMatch();
        }
    }

    @Override
    public void a(ConnectionResult connectionResult) {
        if (!resolving) {
            if (firstAttempt) {
                firstAttempt = false;
                resolving = true;
                resolving = false;
            } else {
                if (onlineEnabled) finish();
            }
        }
    }

    @Override
    public void a(int i) {
        // Calls apiClient.e() again, the same call that onStart makes.
        apiClient.e();
    }

    private GamePreferences playerSetup;


    /**
     * Writes the counters and all 32 squares under fixed keys, clearing the file first so no key
     * from an older save remains; loadGame reads the same keys back.
     */
    public void saveGame() {
        SharedPreferences.Editor editor = getSharedPreferences(autoSavePrefsName, MODE_PRIVATE).edit();
        editor.clear();
        editor.putBoolean("isAutoSave", true);
        editor.putInt("movesleft", board.movesRemaining);
        editor.putInt("whitepieces", board.getPlayer2Pieces());
        editor.putInt("blackpieces", board.getPlayer4Pieces());
        editor.putInt("currentplayer", board.getCurrentPlayer());
        for (int j = 0; j < 32; ++j) {
            editor.putInt("piece" + j, board.getSquare(j));
        }
        // commit writes synchronously, so the save is stored before onClick calls finish().
        editor.commit();
    }

    /**
     * Acts only when isAutoSave is set; after the last load cleared the file, the board stays as
     * it was constructed.
     */
    public void loadGame() {
        SharedPreferences preferences = getSharedPreferences(autoSavePrefsName, Context.MODE_PRIVATE);
        boolean flag = preferences.getBoolean("isAutoSave", false);
        if (flag) {
            int movesleft = preferences.getInt("movesleft", -1);
            int whitepieces = preferences.getInt("whitepieces", -1);
            int blackpieces = preferences.getInt("blackpieces", -1);
            int currentPlayer = preferences.getInt("currentplayer", -1);
            byte[] restoredBoard = new byte[32];
            for (int i = 0; i < restoredBoard.length; i++) {
                // Each square value is narrowed to a byte; the default 0xffffffff, which is -1,
                // becomes byte -1.
                int piece = preferences.getInt("piece" + i, 0xffffffff);
                restoredBoard[i] = (byte) piece;
            }
            board.restoreState(movesleft, whitepieces, blackpieces, currentPlayer, restoredBoard);
            // The save is erased after restoring, so it is used only once; apply writes the change
            // in the background.
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        apiClient.e();
    }

    @Override
    public void onDestroy() {
        // Removes a pending turn-end message before the activity goes away.
        handler.removeMessages(12);
        if (onlineEnabled) {
            leaveRoom();
            allowScreenOff();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onlineEnabled) {
            // Cancels the turn-end message that onStop scheduled while the activity was hidden.
            handler.removeMessages(12);
            keepScreenOn();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dialog.cancelTimeout();
        if (onlineEnabled) {
            // Schedule the end of the running 40 second turn while the activity is hidden; with no
            // clock running (turnStartTime -1) there is no turn to end.
            long delta = new Date().getTime() - turnStartTime;
            // Example: 15 s after turnStartTime, timeLeft is 40 - 15 = 25, so message 12 is due in
            // 25000 ms; onResume removes it if the activity comes back first.
            int timeLeft = (int) (40 - (delta / 1000L));
            if (turnStartTime >= 0) {
                handler.sendEmptyMessageDelayed(12, timeLeft * 1000);
            }
            allowScreenOff();
        }
    }

    public void setBoardEnabled(boolean enabled) {
        boardView.setEnabled(enabled);
    }

    final void requestAiMove() {
        // Starts the search only when player 4 is to move; any other call does nothing.
        if (board.getCurrentPlayer() == 4) {
            ai.start();
        }
    }

    /**
     * won, draw and scaled come from the caller; endGame passes won as winnerId == 2 and scaled as
     * false.
     */
    void reportAchievements(boolean won, boolean draw, boolean scaled) {
        if (apiClient.i()) {
            // Rating is updated only by the device that called startQuickMatch. The value passed
            // is player 4's remaining piece count when the player is white, else player 2's.
            if (apiClient.i() && onlineEnabled && hosting) {
                int piecesLeft = (boardView.playerIsWhite) ? board.getPlayer4Pieces() : board.getPlayer2Pieces();
                com.google.android.gms.games.c.j.a(apiClient, getString(R.string.leaderboard_online_game_rating), 2, 0)
                        .a(new RatingUpdateCallback(this, draw, won, scaled, piecesLeft));
            }
            // Each finished single or online game adds 1 to three achievement ids and travelCount
            // to a fourth, and then travelCount restarts at zero.
            if (singleEnabled || onlineEnabled) {
                com.google.android.gms.games.c.g.a(apiClient, getString(R.string.achievement_beginner), 1);
                com.google.android.gms.games.c.g.a(apiClient, getString(R.string.achievement_experienced_player), 1);
                com.google.android.gms.games.c.g.a(apiClient, getString(R.string.achievement_adventurer), 1);
                if (travelCount > 0) com.google.android.gms.games.c.g.a(apiClient, getString(R.string.achievement_traveler), travelCount);
                travelCount = 0;
            }
            // Wins add further ids for each mode, and an online draw reports achievement_prime
            // just as an online win does.
            if (won) {
                if (onlineEnabled) {
                    com.google.android.gms.games.c.g.a(apiClient, getString(R.string.achievement_prime));
                    com.google.android.gms.games.c.g.a(apiClient, getString(R.string.achievement_overmind), 1);
                }
                if (singleEnabled) {
                    com.google.android.gms.games.c.g.a(apiClient, getString(R.string.achievement_advanced_player), 1);
                    com.google.android.gms.games.c.g.a(apiClient, getString(R.string.achievement_grandmaster), 1);
                }
            } else if (draw && onlineEnabled) {
                com.google.android.gms.games.c.g.a(apiClient, getString(R.string.achievement_prime));
            }
        }
    }

    /**
     * Selects the origin of the first move in the first non-empty sequence and highlights its
     * target square. Only that one move is shown.
     */
    private void focusMovePath(Deque stack) {
        Enumeration enumeration = stack.elements();
        Enumeration enumeration1;
        Move move;
        Deque sequence;
        int targetColumn, originColumn;
        int[] selected;
        List selections;
        while (enumeration.hasMoreElements()) {
            sequence = (Deque) enumeration.nextElement();
            enumeration1 = sequence.elements();
            if (!enumeration1.hasMoreElements()) {
                continue;
            }
            move = (Move) enumeration1.nextElement();
            // Converts a square index back to a tile: row = index / 4, and column = (index % 4) *
            // 2, plus 1 on even rows. Example: index 9 gives row 2 and column 2 + 1 = 3.
            int targetRow = move.getTo() / 4;
            int targetCol = (move.getTo() % 4) * 2;
            targetColumn = targetCol + ((targetRow % 2 == 0) ? 1 : 0);

            selected = new int[2];
            selected[0] = targetColumn;
            selected[1] = targetRow;
            selections = new ArrayList();
            selections.add(selected);
            boardView.setFocusedPieces(selections);
            int originRow = move.getFrom() / 4;
            int originCol = (move.getFrom() % 4) * 2;
            originColumn = originCol + ((originRow % 2 == 0) ? 1 : 0);
            // The origin becomes the selection, so onTargetTapped, which reads selectedSquare,
            // moves this piece.
            boardView.selectedSquare[0] = originColumn;
            boardView.selectedSquare[1] = originRow;
            boardView.invalidate();
            break;
        }
    }

    /**
     * A null argument just clears the highlight and returns false. Otherwise every move starting on
     * the selected square has its target highlighted.
     */
    private boolean focusMatchingMoves(Deque moves) {
        Enumeration enumeration;
        Deque sequence;
        Enumeration enumeration1;
        Move move;
        int row, col;
        int[] coords;
        if (moves == null) {
            boardView.setFocusedPieces(new ArrayList());
            boardView.invalidate();
            return false;
        }
        enumeration = moves.elements();
        List selected = new ArrayList();
        boolean found = false;
        while (enumeration.hasMoreElements()) {
            sequence = (Deque) enumeration.nextElement();
            enumeration1 = sequence.elements();
            while (enumeration1.hasMoreElements()) {
                move = (Move) enumeration1.nextElement();
                col = boardView.selectedSquare[0];
                row = boardView.selectedSquare[1];
                // Rebuilds a square index from the stored selection with the same formula as
                // onTargetTapped: element 0 holds the tile column and element 1 the tile row.
                int selectedIndex = (col + ((row % 2 == 0) ? -1 : 0)) / 2 + (row * 4);
                // Example: selection (3, 2) gives (3 - 1) / 2 + 8 = 9, so only moves from square 9
                // are kept, and a move from 9 to 13 highlights tile (2, 3).
                if (move.getFrom() == selectedIndex) {
                    int targetRow = move.getTo() / 4;
                    int targetCol = (move.getTo() % 4) * 2;
                    coords = new int[2];
                    coords[0] = targetCol + ((targetRow % 2 == 0) ? 1 : 0);
                    coords[1] = targetRow;
                    selected.add(coords);
                    found = true;
                }
            }
        }
        boardView.setFocusedPieces(selected);
        boardView.invalidate();
        // True when at least one move starts on the selected square; onSquareTapped falls back to
        // the capture highlight when this is false.
        return found;
    }

    public Context getActivityContext() {
        return this;
    }

    @Override
    public void onMove(int srcIndex, int destIndex, int capturedIndex, boolean capturedKing) {
        // runOnUiThread runs MoveUpdateTask on the UI thread, whichever thread reports the move.
        runOnUiThread(new MoveUpdateTask(this, srcIndex, destIndex, capturedIndex, capturedKing));
    }

    @Override
    public void onCaptureChain(int chainLength) {
        // chainLength is handed unchanged to ImmortalAchievementTask on the UI thread.
        runOnUiThread(new ImmortalAchievementTask(this, chainLength));
    }

    @Override
    public void onTargetTapped(int tileX, int tileY) {
        boolean capturedKing;
        // Tile coordinates are converted to indices of the 32 playable squares
        int sourceIndex = (boardView.selectedSquare[1] * 4) + (boardView.selectedSquare[0] + ((boardView.selectedSquare[1] % 2 == 0) ? -1 : 0)) / 2;
        // Example: tile (3, 2) is on an even row, so (3 - 1) / 2 = 1 and the index is 2 * 4 + 1 =
        // 9.
        int destinationIndex = (tileY * 4) + (tileX + ((tileY % 2 == 0) ? -1 : 0)) / 2;
        // The undo stack is shifted before the move is tried, which drops the oldest of the three
        // copies.
        if (singleEnabled) {
            undoStates[2] = undoStates[1];
            undoStates[1] = undoStates[0];
            undoStates[0] = (CheckersBoard) board.copy();
        }
        // This clone is taken before playMove runs, and its jumped square is read below to decide
        // whether a king was captured.
        CheckersBoard boardCopy = (CheckersBoard) board.clone();
        try {
            // Returns the jumped square index, or -1 for a plain move. It throws CheckersException
            // for an illegal move, and every later step in the try block is then skipped.
            int jumpIndex = board.playMove(sourceIndex, destinationIndex);
            // getCurrentPlayer now gives the side to move next, so player 4 to move means the move
            // just made goes into the white history.
            boolean player4ToMove = board.getCurrentPlayer() == 4;
            if (player4ToMove) {
                travelCount++;
                if (whiteHistoryList != null) {
                    whiteMoves.add(sourceIndex + "-" + destinationIndex);
                    whiteAdapter.notifyDataSetChanged();
                    whiteHistoryList.setSelection(whiteAdapter.getCount() - 1);
                }
            } else if (blackHistoryList != null) {
                blackMoves.add(sourceIndex + "-" + destinationIndex);
                blackAdapter.notifyDataSetChanged();
                blackHistoryList.setSelection(blackAdapter.getCount() - 1);
            }
            boardView.setFocusedPieces(new ArrayList());
            boardView.setBoard(board);
            capturedKing = false;
            if (jumpIndex != -1) {
                int piece = boardCopy.getSquare(jumpIndex);
                // A set low bit in the old square value is treated as a king.
                capturedKing = (piece & 1) != 0;
            }
            boardView.animateMove(sourceIndex, destinationIndex, jumpIndex, capturedKing, playerIsWhite);

            // The mover's own indices are sent, as in "SET|9|13", and the receiver mirrors them in
            // a(RealTimeMessage).
            if (onlineEnabled) {
                String payload = "SET|" + sourceIndex + "|" + destinationIndex;
                outgoingData = payload.getBytes();
                com.google.android.gms.games.c.m.a(apiClient, sendErrorListener, outgoingData, roomId, getOpponentId());
            }
        } catch (CheckersException e) {
            /* The move was rejected; nothing changes. */
        }
    }

    @Override
    public void onSquareTapped(int tileX, int tileY, boolean occupied) {
        // The tapped tile becomes the selection before moves are generated, because
        // focusMatchingMoves compares move origins against it.
        boardView.selectedSquare[0] = tileX;
        boardView.selectedSquare[1] = tileY;
        if (occupied) {
            Deque moves = board.generateMoves();
            boolean match = focusMatchingMoves(moves);
            // When the tapped piece has no move but captures remain, and the tap did not just
            // move a piece, the first capture path is highlighted and the refresh is skipped.
            if (!match && board.hasCaptures() && !boardView.isMoving()) {
                focusMovePath(moves);
                return;
            }
        } else {
            // Tapping an empty square clears the highlights and the selection.
            focusMatchingMoves(null);
            boardView.selectedSquare[0] = -1;
            boardView.selectedSquare[1] = -1;
        }
        refreshBoard();
        // The tapped tile is stored again after the refresh, so the -1 reset above lasts only
        // through refreshBoard.
        boardView.selectedSquare[0] = tileX;
        boardView.selectedSquare[1] = tileY;
    }

    /**
     * The clock runs only in an online game that has a room and no timeout; otherwise the method
     * just refreshes both piece counters at the end.
     */
    final void updateTimer() {
        if (onlineEnabled && roomId != null && !timedOut) {
            // The clock starts on the first call of a turn.
            if (turnStartTime < 0) {
                turnStartTime = new Date().getTime();
            }
            // While player 4 is to move, the clock is stopped and its label cleared, so the first
            // call of player 2's next turn starts a fresh 40 seconds.
            if (board.getCurrentPlayer() == 4) {
                turnStartTime = -1L;
                ((TextView) findViewById(R.id.time_left)).setText("");
                return;
            }
            long currentTime = new Date().getTime();
            // Example: 12.5 s after the start gives 12500 / 1000 = 12, so 28 is shown; the integer
            // division rounds the elapsed time down.
            int secondsRemaining = (int) (40 - ((currentTime - turnStartTime) / 1000L));
            if (secondsRemaining > 0) {
                ((TextView) findViewById(R.id.time_left)).setText(secondsRemaining + "");
                // Message 61 is posted again after each second while time remains.
                handler.sendEmptyMessageDelayed(61, 1000L);
                updatePiecesLeft(board.getPlayer4Pieces(), true);
                updatePiecesLeft(board.getPlayer2Pieces(), false);
                return;
            }
            // At zero or below, the local side loses: endGame gets winner 4 with the time's-up
            // flag, and TIME_OUT makes the opponent's a(RealTimeMessage) call endGame with winner
            // 2.
            timedOut = true;
            ((TextView) findViewById(R.id.time_left)).setText("");
            endGame(4, true);
            outgoingData = "TIME_OUT".getBytes();
            com.google.android.gms.games.c.m.a(apiClient, sendErrorListener, outgoingData, roomId, getOpponentId());
        }
        updatePiecesLeft(board.getPlayer4Pieces(), true);
        updatePiecesLeft(board.getPlayer2Pieces(), false);
    }

    /**
     * Restores a copy of the newest saved board. Because board is replaced by a new object,
     * ai.setBoard then points the search at it.
     */
    private void undoMove() {
        if (undoStates[0] != null) {
            ai.cancel();
            setBoardEnabled(true);
            board = (CheckersBoard) undoStates[0].copy();
            ai.setBoard(board);
            undoStates[0] = undoStates[1];
            undoStates[1] = undoStates[2];
            undoStates[2] = null;
            refreshBoard();
        }
    }

    /**
     * Redraws after any change and marks the side to move, then advances the clock. It then either
     * ends the game or, in single mode with player 4 to move and no search running, posts the AI
     * message after 500 ms.
     */
    public void refreshBoard() {
        boardView.setBoard(board);
        playerTwoView.setActive(board.getCurrentPlayer() == 2);
        playerOneView.setActive(board.getCurrentPlayer() == 4);
        updateTimer();
        if (board.isGameOver()) {
            int result = board.getResult();
            endGame(result, false);
        } else {
            if (singleEnabled && board.getCurrentPlayer() == 4 && !ai.searching) {
                handler.sendEmptyMessageDelayed(aiMessageId, aiDelayMs);
            }
        }
    }

    /**
     * winnerId is 0 for a draw or 2 or 4 for a side; in the online branch, draw only chooses the
     * "time's up" line.
     */
    private void endGame(int winnerId, boolean draw) {
        if (winnerId != 0) {
            scoreCounter.addResult(winnerId == 0,
                    winnerId == 4);
        }
        boardView.setEnabled(false);
        // Achievements are reported with won meaning that winner 2 took the game.
        boolean whiteWon = winnerId == 2;
        boolean isDraw = winnerId == 0;
        reportAchievements(whiteWon, isDraw, false);

        // Online titles are from player 2's side: winner 2 wins and 0 draws, while any other value
        // loses and names the opponent as winner.
        if (onlineEnabled) {
            String status = null, title;
            if (winnerId == 2) {
                title = getString(R.string.you_win);
            } else if (winnerId == 0) {
                title = getString(R.string.remis);
            } else {
                title = getString(R.string.you_lose);
                status = String.format("%s win the game", getPlayerName(true));
            }
            dialog.showWinDialog(getActivityContext(), title, draw ? "time's up" : status, false);
        } else {
            // Offline, the title names white unless the winner is 4 or 0; win_text is added only
            // when white wins.
            String description = "", title = getString(R.string.white_win);
            if (winnerId == 0) {
                title = getString(R.string.remis);
            } else if (winnerId == 4) {
                title = getString(R.string.red_win);
            } else {
                description = getString(R.string.win_text);
            }

            dialog.showWinDialog(this, title, description, false);
        }
    }

    /**
     * Slot i stays visible while i + 1 <= pieces, so 7 pieces show slots 0..6 and hide 7..11.
     */
    public void updatePiecesLeft(int pieces, boolean isTopPlayer) {
        for (int i = slotCount - 1; i >= 0; --i) {
            // isTopPlayer selects the opponent slots, which updateTimer fills with player 4's
            // count.
            if (isTopPlayer) {
                if (!onlineEnabled) {
                    ((TextView) findViewById(R.id.opponent_left_text)).setText(pieces + "");
                }
                if (i + 1 > pieces) {
                    opponentElements[i].setVisibilityAnimation(View.INVISIBLE);
                } else {
                    opponentElements[i].setVisibilityAnimation(View.VISIBLE);
                }
            } else {
                if (!onlineEnabled) {
                    ((TextView) findViewById(R.id.time_left)).setText(pieces + "");
                }
                if (i + 1 > pieces) {
                    myElements[i].setVisibilityAnimation(View.INVISIBLE);
                } else {
                    myElements[i].setVisibilityAnimation(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Starts a new game on the same board object, clearing the undo history, move lists and clock
     * before refreshBoard redraws.
     */
    public void resetBoard() {
        undoStates = new CheckersBoard[3];
        board.reset();
        ai.setBoard(board);
        setBoardEnabled(true);
        if (blackHistoryList != null) {
            blackMoves.clear();
            blackAdapter.notifyDataSetChanged();
            whiteMoves.clear();
            whiteAdapter.notifyDataSetChanged();
        }
        turnStartTime = -1L;
        ((TextView) findViewById(R.id.time_left)).setText("");
        refreshBoard();
        if (singleEnabled && board.getCurrentPlayer() == 4) {
            handler.sendEmptyMessageDelayed(aiMessageId, aiDelayMs);
        }
    }

    /**
     * Must run before updatePiecesLeft or the rematch colouring, since both index these arrays;
     * only the opponent slots get a colour here.
     */
    private void bindLeftElements() {
        int[] opponentIds = ElementIds.opponentIds();
        int[] myPieceIds = ElementIds.myPieceIds();
        for (int i = 0; i < slotCount; ++i) {
            opponentElements[i] = (LeftElement) findViewById(opponentIds[i]);
            opponentElements[i].setWhiteColor(false);
            myElements[i] = (LeftElement) findViewById(myPieceIds[i]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back never finishes directly: it opens the confirm overlay, whose ok button in onClick
        // saves and exits. The save box is shown only in single mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showScreen(R.id.confirm_dialog);
            findViewById(R.id.save).setVisibility(singleEnabled ? View.VISIBLE : View.GONE);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Without a room id, or when apiClient.i() is false, the activity finishes at once. Otherwise
     * it asks to leave roomId, forgets the room and shows the wait screen, and a(int, String) then
     * calls exitGame whatever its status.
     */
    void leaveRoom() {
        leaveState = 0;
        allowScreenOff();
        if (roomId == null || !apiClient.i()) {
            exitGame();
            return;
        }
        com.google.android.gms.games.c.m.a(apiClient, this, roomId);
        roomId = null;
        room = null;
        showScreen(R.id.screen_wait);
    }

    void startWaitingRoom(Room room) {
        Intent intent = com.google.android.gms.games.c.m.a(apiClient, room, 0);
        // The result comes back to onActivityResult under request code 10002.
        startActivityForResult(intent, 10002);
    }

    /**
     * Status 7000 or 7001 maps to type 2, the network message in showRoomError, and every other
     * failure maps to type 1.
     */
    int toErrorType(int statusCode) {
        if (7000 == statusCode || 7001 == statusCode) {
            return 2;
        }
        return 1;
    }

    @Override
    public void a(int statusCode, Room room) {
        // Any non-zero status shows an error that ends in exitGame once the dialog closes; zero
        // opens the waiting room.
        if (statusCode != 0) {
            showRoomError(toErrorType(statusCode));
            return;
        }
        startWaitingRoom(room);
    }

    @Override
    public void a(int statusCode, String roomId) {
        exitGame();
    }

    @Override
    public void b(int statusCode, Room room) {
        if (statusCode != 0) {
            showRoomError(toErrorType(statusCode));
        } else {
            updateRoom(room);
        }
    }

    @Override
    public void c(int statusCode, Room room) {
        if (statusCode != 0) {
            showRoomError(toErrorType(statusCode));
            return;
        }
        // Unlike a(int, Room), this path records roomId before opening the waiting room.
        roomId = room.b();
        startWaitingRoom(room);
    }

    @Override
    public void b(Room room) {
        // Keeps the room and its participant list, and stores the local participant id that
        // getOpponentId, getPlayerName and isLocalPlayerFirst compare against.
        this.room = room;
        roomId = room.b();
        participants = room.l();
        myParticipantId = room.b_(com.google.android.gms.games.c.o.a(apiClient));
    }

    @Override
    public void a(String roomId) {

    }

    @Override
    public void b(String roomId) {

    }

    @Override
    public void c(Room room) {
        roomId = null;
        this.room = null;
        // Unless the game already ended on time, the local player gets the win dialog with
        // opponent_left and the last argument true; after a timeout the activity just finishes.
        if (!timedOut) {
            dialog.showWinDialog(getActivityContext(),
                    getString(R.string.you_win),
                    getString(R.string.opponent_left),
                    true);
        } else {
            timedOut = true;
            exitGame();
        }
    }

    @Override
    public void a(Room room, List invitations) {
        updateRoom(room);
    }

    @Override
    public void b(Room room, List invitations) {
        updateRoom(room);
    }

    @Override
    public void c(Room room, List invitations) {
        updateRoom(room);
    }

    @Override
    public void d(Room room, List connectedParticipants) {
        updateRoom(room);
    }

    @Override
    public void e(Room room, List disconnectedParticipants) {
        updateRoom(room);
    }

    @Override
    public void f(Room room, List leftParticipants) {
        updateRoom(room);
    }

    @Override
    public void d(Room room) {
        updateRoom(room);
    }

    @Override
    public void e(Room room) {
        updateRoom(room);
    }

    void updateRoom(Room room) {
        // A null room keeps the old participant list.
        if (room != null) {
            participants = room.l();
        }
    }

    void resetLeaveFlag() {
        pendingState = 0;
    }

    void showRoomError(int type) {
        String message = getString(R.string.game_problem);
        if (type == 2) {
            message = "A network error occurred while attempting to retrieve game data.";
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(message)
                .setTitle("Error").setNeutralButton(android.R.string.ok, null).create();
        // The game is left once the error has been read and the dialog closed.
        alertDialog.setOnDismissListener(closed -> exitGame());
        alertDialog.show();
    }

    private boolean isLocalPlayerFirst() {
        // The lowest active id after sorting decides who plays white; sorting makes the answer
        // independent of the order in which the room lists participants.
        ArrayList activeIds = getActiveParticipantIds();
        String firstId = (String) activeIds.get(0);
        return firstId.equals(myParticipantId);
    }

    /**
     * Returns null before any room data arrives, and otherwise the remaining ids sorted as
     * strings.
     */
    private ArrayList getActiveParticipantIds() {
        if (participants == null) return null;
        ArrayList activeList = new ArrayList();
        Iterator iterator = participants.iterator();
        while (iterator.hasNext()) {
            Participant participant = (Participant) iterator.next();
            String participantId = participant.i();
            int status = room.a(participantId);
            // Participants with status 4 have left the room
            if (status != 4) {
                activeList.add(participant.i());
            }
        }
        Collections.sort(activeList);
        return activeList;
    }

    /**
     * Returns the first participant whose id differs from myParticipantId, or null when there is
     * none; every outgoing message is sent to this one recipient.
     */
    final String getOpponentId() {
        String result = null;
        Iterator iterator = participants.iterator();
        while (iterator.hasNext()) {
            Participant participant = (Participant) iterator.next();
            String participantId = participant.i();
            if (!participantId.equals(this.myParticipantId)) {
                result = participant.i();
                break;
            }
        }
        return result;
    }

    /**
     * isOpponent true picks the first participant other than the local one, and false picks the
     * local one; the method returns that participant's f(), or null if none matches.
     */
    private String getPlayerName(boolean isOpponent) {
        String name = null;
        Iterator iterator = participants.iterator();
        while (iterator.hasNext()) {
            Participant p = (Participant) iterator.next();
            boolean matchesOpponent = !p.i().equals(this.myParticipantId);
            if (isOpponent == matchesOpponent) {
                name = p.f();
                break;
            }
        }
        return name;
    }

    @Override
    public void a(RealTimeMessage dataEvent) {
        byte[] data = dataEvent.a();
        String message = new String(data, 0, data.length);
        // Messages are pipe-separated, and the character class escapes the pipe for split.
        String[] tokens = message.split("[|]");
        // SET carries a move as two square indices; messages with too few tokens, non-numeric
        // tokens or indices outside 0..31 are dropped without effect.
        if (tokens[0].equals("SET")) {
            if (tokens.length < 3) {
                return;
            }
            int rawSource;
            int rawDestination;
            try {
                rawSource = Integer.parseInt(tokens[1]);
                rawDestination = Integer.parseInt(tokens[2]);
            } catch (NumberFormatException e) {
                return;
            }
            if (!isSquareIndex(rawSource) || !isSquareIndex(rawDestination)) {
                return;
            }
            // The opponent sees the board turned around, so square indices are mirrored
            rawSource = 31 - rawSource;
            // Example: SET|9|13 from the opponent becomes a move from 22 to 18 here.
            rawDestination = 31 - rawDestination;
            // With no piece selected, the selection is set from CheckersBoard.opponent(rawSource)
            // and the side to move from the source square's value before applyMove.
            int currentSelection = board.getSelectedPiece();
            if (currentSelection == -1) {
                board.setSelectedPiece(CheckersBoard.opponent(rawSource));
                board.setCurrentPlayer(board.getSquare(rawSource));
            }
            try {
                board.applyMove(new Move(rawSource, rawDestination));
            } catch (CheckersException ex) {
                ex.printStackTrace();
            }
        } else if (tokens[0].equals("SET_RNK")) {
            if (tokens.length < 2) {
                return;
            }
            try {
                opponentRating = Integer.parseInt(tokens[1]);
            } catch (NumberFormatException e) {
                return;
            }
            updateRankLabels();

        } else if (message.equals("RMTCH")) {
            opponentRematch = true;
            if (myRematch) {
                showScreen(R.id.screen_game);

                timedOut = false;
                opponentRematch = false;
                myRematch = false;

                resetBoard();
                submitRating();
            }
        } else if (message.equals("TIME_OUT")) {
            timedOut = true;
            ((TextView)findViewById(R.id.time_left)).setText("");
            endGame(2, true);
        }
    }

    private static boolean isSquareIndex(int index) {
        return index >= 0 && index < 32;
    }

    void showScreen(int screenId) {
        // Passing R.id.screen_game hides every overlay, since that screen is always shown anyway.
        for (int id : screenIds) {
            if (id == R.id.screen_game) {
                findViewById(id).setVisibility(View.VISIBLE);
            } else {
                findViewById(id).setVisibility((screenId == id) ? View.VISIBLE : View.GONE);
            }
        }
        this.currentScreen = screenId;
    }

    void updateRankLabels() {
        // Rank labels appear only online, in the form "(1200)".
        int visibility = (onlineEnabled) ? View.VISIBLE : View.GONE;
        myRankView.setVisibility(visibility);
        opponentRankView.setVisibility(visibility);
        if (onlineEnabled) {
            myRankView.setText(String.format("(%s)", myRating));
            opponentRankView.setText(String.format("(%s)", opponentRating));
        }
    }

    /**
     * Drops any pending AI message and cancels a running search, then resets the board, the
     * timeout flag and the score counter.
     */
    void restartGame() {
        resetLeaveFlag();
        handler.removeMessages(aiMessageId);
        if (ai != null) {
            ai.cancel();
        }
        timedOut = false;
        board.setCurrentPlayer(0);
        resetBoard();
        scoreCounter.reset();
        updateTimer();
        setBoardEnabled(true);
    }

    /**
     * If the opponent already asked, the game restarts now and the rating is sent again; otherwise
     * this side waits on the wait screen. RMTCH is sent in both cases so the other side can
     * complete the handshake.
     */
    void requestRematch() {
        if (opponentRematch) {
            showScreen(R.id.screen_game);
            resetBoard();
            submitRating();
            timedOut = false;
            opponentRematch = false;
            myRematch = false;
        } else {
            showScreen(R.id.screen_wait);
            myRematch = true;
        }
        outgoingData = "RMTCH".getBytes();
        com.google.android.gms.games.c.m.a(apiClient, sendErrorListener, outgoingData, roomId, getOpponentId());
    }

    void exitGame() {
        finish();
    }

    void startQuickMatch() {
        // hosting is set only on this path and never in joinInvitation or handlePlayerSelection.
        hosting = true;
        Bundle autoMatchCriteria = com.google.android.gms.games.multiplayer.realtime.f.a(1, 1, 0L);
        com.google.android.gms.games.multiplayer.realtime.h rtmConfigBuilder =
                com.google.android.gms.games.multiplayer.realtime.f.a(this);
        rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.b) this);
        rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.l) this);
        rtmConfigBuilder.a(1);
        rtmConfigBuilder.a(autoMatchCriteria);
        // The wait screen and the screen-on flag are set, and pendingState is reset, before the
        // room request goes out.
        showScreen(R.id.screen_wait);
        keepScreenOn();
        resetLeaveFlag();
        com.google.android.gms.games.c.m.a(apiClient, rtmConfigBuilder.a());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.undo:
                undoMove();
                break;
            case R.id.new_game:
                showScreen(R.id.screen_restart);
                break;
            // Confirm exit: autosaves only if the box is checked, leaves any online room, then
            // finishes.
            case R.id.ok:
                CheckBox cb = (CheckBox) findViewById(R.id.save);
                boolean isAutoSave = cb.isChecked();
                if (isAutoSave) {
                    saveGame();
                }
                if (onlineEnabled) {
                    leaveRoom();
                    allowScreenOff();
                }
                showScreen(R.id.screen_game);
                finish();
                break;
            case R.id.cancel:
                showScreen(R.id.screen_game);
                break;
            case R.id.restart_ok:
                restartGame();
                showScreen(R.id.screen_game);
                break;
            case R.id.restart_cancel:
                showScreen(R.id.screen_game);
                break;
            case R.id.button_cancel:
                leaveRoom();
                break;
            case R.id.button_rematch:
                requestRematch();
                break;
        }
    }

    private void submitRating() {
        // Skipped offline or when apiClient.i() is false; RankUpdateCallback handles the result.
        if (apiClient.i() && onlineEnabled) {
            com.google.android.gms.games.c.j.a(apiClient, getString(R.string.leaderboard_online_game_rating), 2, 0)
                    .a(new RankUpdateCallback(this));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        switch (requestCode) {
            case 10000:
                handlePlayerSelection(responseCode, intent);
                break;
            case 10001:
                handleInvitationResult(responseCode, intent);
                break;
            case 10002:
                // The room is ready: the board is reset and isLocalPlayerFirst picks the colours,
                // with player 2 set to move for white and player 4 otherwise.
                if (responseCode == Activity.RESULT_OK) {
                    showScreen(R.id.screen_game);
                    resetBoard();
                    boardView.setBoard(board);
                    setBoardEnabled(true);
                    timedOut = false;
                    playerIsWhite = isLocalPlayerFirst();
                    int player = (playerIsWhite) ? 2 : 4;
                    board.setCurrentPlayer(player);
                    boardView.setWhiteColor(playerIsWhite);
                    // The same flag colours the board, the two state views and the two slot rows,
                    // always giving the opponent's side the other colour.
                    playerOneView.setWhiteColor(!playerIsWhite);
                    playerTwoView.setWhiteColor(playerIsWhite);
                    for (LeftElement currentElement : opponentElements) {
                        currentElement.setWhiteColor(!playerIsWhite);
                    }
                    for (LeftElement currentElement : myElements) {
                        currentElement.setWhiteColor(playerIsWhite);
                    }
                    ((TextView) findViewById(R.id.you)).setText(getPlayerName(false));
                    ((TextView) findViewById(R.id.opponent)).setText(getPlayerName(true));
                    refreshBoard();
                    submitRating();
                } else if (responseCode == 10005) {
                    leaveRoom();
                } else if (responseCode == Activity.RESULT_CANCELED) {
                    leaveRoom();
                }
                break;
        }
    }

    private void handlePlayerSelection(int responseCode, Intent intent) {
        Bundle autoMatchCriteria;
        // Any result other than OK ends the activity.
        if (responseCode != Activity.RESULT_OK) {
            exitGame();
            return;
        }
        ArrayList<String> invitees = intent.getStringArrayListExtra("players");
        int minAutoMatchPlayers = intent.getIntExtra("min_automatch_players", 0);
        int maxAutoMatchPlayers = intent.getIntExtra("max_automatch_players", 0);

        // An auto-match bundle is built only when the picker returned a non-zero minimum or
        // maximum; with both at 0, only the invitees list is set.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = com.google.android.gms.games.multiplayer.realtime.f.a(minAutoMatchPlayers, maxAutoMatchPlayers, 0L);
        } else {
            autoMatchCriteria = null;
        }
        com.google.android.gms.games.multiplayer.realtime.h builder =
                com.google.android.gms.games.multiplayer.realtime.f.a(this);
        builder.a(1);
        builder.a(invitees);
        builder.a((com.google.android.gms.games.multiplayer.realtime.b) this);
        builder.a((com.google.android.gms.games.multiplayer.realtime.l) this);
        if (autoMatchCriteria != null) {
            builder.a(autoMatchCriteria);
        }
        showScreen(R.id.screen_wait);
        keepScreenOn();
        resetLeaveFlag();
        com.google.android.gms.games.c.m.a(apiClient, builder.a());
    }

    private void handleInvitationResult(int responseCode, Intent intent) {
        if (responseCode != Activity.RESULT_OK) {
            exitGame();
            return;
        }
        // Reads the invitation parcelable and joins it by id through joinInvitation.
        Invitation invitation = intent.getExtras().getParcelable("invitation");
        String invitationId = invitation.e();
        joinInvitation(invitationId);
    }

    void joinInvitation(String invitationId) {
        com.google.android.gms.games.multiplayer.realtime.h builder =
                com.google.android.gms.games.multiplayer.realtime.f.a(this);
        builder.a(invitationId).a((com.google.android.gms.games.multiplayer.realtime.b) this)
                .a((com.google.android.gms.games.multiplayer.realtime.l) this);
        showScreen(R.id.screen_wait);
        keepScreenOn();
        resetLeaveFlag();
        // Uses c.m.b rather than the c.m.a call that the create paths use, and leaves hosting
        // false.
        com.google.android.gms.games.c.m.b(apiClient, builder.a());
    }

    void keepScreenOn() {
        // Set while online matching or playing; allowScreenOff clears it in onStop, onDestroy and
        // leaveRoom.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
