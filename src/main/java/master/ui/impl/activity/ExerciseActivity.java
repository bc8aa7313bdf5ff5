/*
 * Shows one multiple-choice exercise from the RequestExercise passed in the intent, starting at
 * start_index, with its answers in random order. Adapter row 0 is the question, and rows 1..n are
 * answers mapped through answerOrder. The first tap on an answer records selectedPosition and
 * finds correctPosition through findAnswerPosition. It then saves the result through ExerciseDao
 * and plays the tip and image animations. In list mode, a next menu item advances startIndex and
 * reshuffles; in single mode, the activity finishes 4 seconds after answering. onDestroy reports
 * statistics and drops any pending handler callbacks.
 */
package master.ui.impl.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Random;

import master.R;
import master.data.db.exercise.ExerciseDao;
import master.network.impl.RequestExercise;
import master.statistics.PageStatistics;
import master.ui.base.BaseActivity;
import master.ui.widget.StrokeTextView;

/**
 * 练习题答题页面
 */
public class ExerciseActivity extends BaseActivity {

    private RequestExercise request;

    /**
     * Index into request.result.list of the exercise currently shown.
     */
    private int startIndex;
    /**
     * Defaults to true when the intent has no single_exercise extra; it decides between
     * auto-finish and the next menu item.
     */
    private boolean singleExercise;

    @BindView(R.id.list)
    RecyclerView mList;

    @BindView(R.id.tip)
    StrokeTextView mTip;

    @BindView(R.id.wengweng)
    ImageView mWengweng;

    AnswerAdapter adapter;

    /**
     * Both values are slots in the shuffled order, counted from 0 without the title row, with -1
     * meaning unset. onClick only acts while correctPosition is -1.
     */
    private int selectedPosition = -1;
    private int correctPosition = -1;

    /**
     * answerOrder[i] holds the original answer index displayed in shuffled slot i.
     */
    private int[] answerOrder;

    private boolean answered = false; // 是否答题了
    private com.nineoldandroids.animation.AnimatorSet animatorChain;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.exercise_title);

        request = (RequestExercise) getIntent().getSerializableExtra("exercise");
        startIndex = getIntent().getIntExtra("start_index", 0);
        singleExercise = getIntent().getBooleanExtra("single_exercise", true);

        // Must run before the adapter exists, because binding reads answerOrder.
        shuffleAnswers();

        adapter = new AnswerAdapter();

        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(adapter);

        // Builds animatorChain, which showWengweng cancels and restarts, so it has to exist before
        // any answer is tapped.
        startWengwengAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise;
    }

    void shuffleAnswers() {
        answerOrder = shuffle(request.result.list.get(startIndex).answer.size());
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed finish posted after answering, so it cannot run once the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);

        if (singleExercise) {
            PageStatistics.onExerciseEnd(this, answered);
        } else {
            PageStatistics.onExerciseListEnd(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The next item is added only when another exercise follows. supportInvalidateOptionsMenu
        // after advancing rebuilds the menu, which drops the item on the last exercise.
        if (hasNextExercise()) {
            MenuItem next = menu.add(Menu.NONE, Menu.NONE,Menu.FIRST, R.string.exercise_next);
            MenuItemCompat.setShowAsAction(next, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        } else if (item.getItemId() == Menu.NONE && item.getGroupId() == Menu.NONE) {
            startIndex ++;
            selectedPosition = -1;
            correctPosition = -1;
            shuffleAnswers();
            adapter.notifyDataSetChanged();
            supportInvalidateOptionsMenu();
        }
        return true;
    }

    boolean hasNextExercise() {
        // With 3 exercises, startIndex 1 gives 2 < 3, so there is a next one; startIndex 2 gives 3
        // < 3, false.
        return !singleExercise && request.isSuccess() &&
                (startIndex+1) < request.result.list.size();
    }

    /**
     * 打乱数字顺序
     */
    public static int[] shuffle(int count) {
        // Starts from the identity array 0..count-1 and swaps each slot with a random slot from
        // the whole range, so the result is always a permutation. For example, with count 3,
        // [0,1,2] and a first random index of 2 becomes [2,1,0]. A count of 0 returns an empty
        // array.
        int[] a = new int[count];
        for (int i = 0 ; i < count ; i ++) a[i] = i;

        Random rd = new Random();
        int index ;
        for (int i = 0 ; i < count ; i++) {
            // [0, count-1]范围随机下标
            index = rd.nextInt(count);
            int tmp = a[i];
            a[i] = a[index];
            a[index] = tmp;
        }
        return a;
    }

    /**
     * 获取答案在乱序后的位置下标
     * @param index 题目下标
     */
    private int findAnswerPosition(int index) {
        try {
            // 正确答案的下标 0,1,2...
            int target = Integer.valueOf(request.result.list.get(index).right_answer.get(0)) - 1;
            for (int i = 0 ; i < answerOrder.length ; i++) {
                if (answerOrder[i] == target) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void showTip(boolean correct) {
        String text = getString(correct ? R.string.exercise_corrent : R.string.exercise_wrong);
        // 描边色, 底色, 文字内容

        mTip.setVisibility(View.VISIBLE);
        mTip.setTextColorStroke(correct ? 0xFFCD6E00 : 0xFF0FA0A5);
        mTip.setSolidColor(correct ? 0xFFFFF500 : Color.WHITE);
        mTip.setText(text);

        // Position and alpha are reset and any running animation is cancelled, so repeated answers
        // restart the float-up. The tip rises three times its measured height while fading out
        // over 3000 ms.
        ViewCompat.setTranslationY(mTip, 0);
        ViewCompat.setAlpha(mTip, 1);
        ViewCompat.animate(mTip).cancel();
        ViewCompat.animate(mTip).translationY(-3*mTip.getMeasuredHeight()).alpha(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(3000).start();
    }

    private void showWengweng(boolean correct) {
        mWengweng.setImageResource(R.drawable.ic_launcher);

        mWengweng.setVisibility(View.VISIBLE);

        // The chain ends at alpha 0, so it is cancelled and alpha and translation are put back to
        // their start values before it replays.
        animatorChain.cancel();
        com.nineoldandroids.view.ViewHelper.setAlpha(mWengweng, 1f);
        com.nineoldandroids.view.ViewHelper.setTranslationY(mWengweng, 0f);
        animatorChain.start();
    }

    private void startWengwengAnimation() {
        final int gap = getResources().getDimensionPixelOffset(R.dimen.gap_large);

        // Y轴位移动画
        com.nineoldandroids.animation.ObjectAnimator translateY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mWengweng, "translationY", new float[]{0 ,-gap,0});
        // translateY bounces up by gap_large and back, overshooting on the way, over 3000 ms.
        translateY.setDuration(3000);
        translateY.setInterpolator(new OvershootInterpolator(3));

        // 透明度动画
        com.nineoldandroids.animation.ObjectAnimator alpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mWengweng, "alpha", new float[]{0});

        // 动画序列
        animatorChain = new com.nineoldandroids.animation.AnimatorSet();
        // The chain is built once and reused. The single-value alpha animator fades from the
        // current alpha to 0, and it starts only after the bounce ends.
        animatorChain.play(alpha).after(translateY);
    }

    /**
     * 答案列表适配器
     */
    class AnswerAdapter extends RecyclerView.Adapter {
        AnswerAdapter() {
            // Item ids equal positions, so ids stay stable while notifyDataSetChanged rebinds the
            // rows.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // One extra row for the question title.
            return request.result.list.get(startIndex).answer.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 inflates the title layout and type 1 the answer layout in createHolder.
            return position == 0 ? 0 : 1;
        }

        @Override
        public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AnswerViewHolder) holder, position);
        }

        public AnswerViewHolder createHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? new AnswerViewHolder(LayoutInflater.from(ExerciseActivity.this).inflate(R.layout.item_exercise_title, parent, false)) :
                    new AnswerViewHolder(LayoutInflater.from(ExerciseActivity.this).inflate(R.layout.item_exercise_answer, parent, false));
        }

        public void bindHolder(AnswerViewHolder holder, int position) {
            RequestExercise.StructBean.ItemBean item = request.result.list.get(startIndex);
            if (position == 0) {
                holder.titleView.setText(item.question);
            } else {
                // The letter follows the row: row 1 gets "A. " and row 2 gets "B. ". The text
                // comes from the original answer at answerOrder[position - 1].
                String pre = ALPHABET.substring(position - 1, position) + ". ";
                holder.answerView.setText(pre + item.answer.get(answerOrder[position - 1]));

                // The selection highlight and the correct indicator are compared against shuffled
                // slots, so both track the displayed order.
                holder.answerView.setSelected(selectedPosition == position - 1);
                holder.indicatorView.setVisibility(correctPosition != position - 1 ? View.INVISIBLE : View.VISIBLE);
            }
        }

    }

    private static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    class AnswerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView indicatorView;
        TextView answerView;
        TextView titleView;

        public AnswerViewHolder(View itemView) {
            super(itemView);

            indicatorView = (TextView) itemView.findViewById(R.id.indicator);
            answerView = (TextView) itemView.findViewById(R.id.answer);
            // A title view is found only in the title layout, so only answer rows get the click
            // listener.
            titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);

            if (titleView == null) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Only the first successful answer is handled, and later taps are ignored once
            // correctPosition is set. getAdapterPosition() - 1 turns the adapter row into a
            // shuffled slot.
            if (correctPosition == -1) {
                selectedPosition = getAdapterPosition() - 1;
                adapter.notifyDataSetChanged();

                correctPosition = findAnswerPosition(startIndex);

                // 保存答题结果
                ExerciseDao.getInstance(ExerciseActivity.this).saveExercise(request.tvid, request.vid,
                        request.result.list.get(startIndex).id, correctPosition == selectedPosition ? 1 : 0);

                if (correctPosition == selectedPosition) {
                    showWengweng(true);
                    showTip(true);
                } else {
                    showWengweng(false);
                    showTip(false);
                }

                answered = true;

                // 单个的直接退出
                if (singleExercise) {
                    // The delay of 4000 ms outlasts both 3000 ms animations before the page
                    // closes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            supportFinishAfterTransition();
                        }
                    }, 4000);
                }
            }
        }
    }
}
